/*
 * Defines two composable lambda values, a "刷新" text label and a NoDataPage call.
 */
package com.netease.daxue.compose.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * The RowScope receiver means this lambda can only run inside a Row-scoped content slot.
 */
val refreshButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "刷新", color = AppTheme.refreshTextStyle.color, fontSize = 15.sp)
}

/**
 * Calls NoDataPage with an empty trailing lambda.
 */
val previewPageContent: @Composable BoxScope.() -> Unit = {
    NoDataPage {

    }
}
