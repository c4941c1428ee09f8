package com.netease.daxue.compose.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * Shared composable lambdas of ErrorPage: the refresh button label and the preview content.
 */
object ErrorPageComposables {
    /**
     * This is the refresh button label. The RowScope receiver lets it fill a row-style content
     * slot.
     */
    val errorPageLambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = "刷新",
            color = AppTheme.refreshTextStyle.buttonText,
            fontSize = 15.sp,
        )
    }
    /**
     * This is the preview content, and its refresh callback does nothing.
     */
    val errorPageLambda2: @Composable BoxScope.() -> Unit = {
        ErrorPage(onClick = {})
    }
}
