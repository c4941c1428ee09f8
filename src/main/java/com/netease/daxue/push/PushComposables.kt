/*
 * Holds the content for the notification-permission hint: a 300 by 150 dp card with rounded
 * corners, the theme's dialog background and one centered line of text. It is a @JvmField lambda
 * value, so callers reach it as a plain static field.
 */
package com.netease.daxue.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

object PushComposables {

  @JvmField
  val permissionTipLambda = @Composable {
    val colorScheme = AppTheme.colorScheme
    // clip comes before background, so the background is drawn with the 16 dp rounded corners.
    Box(
      modifier = Modifier
        .size(
          width = 300.dp,
          height = 150.dp
        )
        .clip(
          RoundedCornerShape(
            16.dp
          )
        )
        .background(
          color = colorScheme.dialogBackground
        ),
      contentAlignment = Alignment.TopStart
    ) {
      Column(
        verticalArrangement = Arrangement.Top
      ) {
        // The box fills the card, so the text is centered across the whole 300 by 150 area, inset
        // 20 dp on each side.
        Box(
          modifier = Modifier
            .fillMaxSize()
            .padding(
              start = 20.dp,
              end = 20.dp
            )
            .weight(1f),
          contentAlignment = Alignment.Center
        ) {
          // Long text wraps within the 260 dp left after the 20 dp padding on each side.
          Text(
            text = "在您开启系统通知权限后，我们可以向您发送通知",
            fontSize = 15.sp,
            color = colorScheme.textPrimary,
            textAlign = TextAlign.Center,
          )
        }
      }
    }
  }

}
