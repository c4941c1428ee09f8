/*
 * Defines one composable lambda that stacks a 132 by 50 dp image and a 12 sp prompt inside a Box
 * that centers its children.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import theme.AppTheme

/**
 * 未勾选协议及政策时显示的提示
 */
val agreementTipContent: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        // Coil loads the painter asynchronously from the numeric model. The painter is remembered
        // across recompositions.
        val painter = rememberAsyncImagePainter(2131689535)
        Image(
            painter = painter,
            contentDescription = "请先勾选协议及政策弹窗",
            modifier = Modifier.width(132.dp).height(50.dp)
        )
        // The text is drawn after the image, so it sits on top of it. The 4 dp bottom padding
        // shifts it slightly up from center.
        androidx.compose.material.Text(
            text = "请先同意协议及政策",
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 4.dp),
            color = AppTheme.tipTextColor,
            fontSize = 12.sp
        )
    }
}
