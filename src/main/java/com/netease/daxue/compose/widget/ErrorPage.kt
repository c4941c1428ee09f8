/*
 * Draws a centred network-error screen with a title ("network error"), a hint to check the network
 * or try later, and a rounded outlined retry button. The retry button calls the caller's onClick.
 * One overload takes an explicit background colour. The other fills it in from the theme and
 * delegates to the first.
 */
package com.netease.daxue.compose.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * Convenience form that uses the theme's background colour.
 */
@Composable
fun ErrorPage(
    onClick: () -> Unit
) {
    ErrorPage(
        backgroundColor = AppTheme.refreshTextStyle.background,
        onClick = onClick
    )
}

/**
 * Fills all available space with backgroundColor and centres the message column in it. Text
 * colours always come from the theme, whatever background is passed.
 */
@Composable
fun ErrorPage(
    backgroundColor: Color,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The title, hint and button are stacked and centred horizontally. Only top padding
        // separates them: 8 dp below the title and 25 dp above the button.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "网络异常",
                color = AppTheme.refreshTextStyle.titleText,
                fontSize = 18.sp
            )

            Text(
                text = "请检查网络，或稍后重试",
                modifier = Modifier.padding(top = 8.dp),
                color = AppTheme.refreshTextStyle.subtitleText,
                fontSize = 15.sp,
            )

            // The button has a fixed 96 by 36 dp size, and an 18 dp corner radius, half its
            // height, gives it fully rounded ends.
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier
                    .padding(top = 25.dp)
                    .size(width = 96.dp, height = 36.dp),
                shape = RoundedCornerShape(18.dp),
                border = BorderStroke(1.dp, AppTheme.refreshTextStyle.border),
            ) {
                Text(
                    text = "重试",
                    fontSize = 14.sp
                )
            }
        }
    }
}
