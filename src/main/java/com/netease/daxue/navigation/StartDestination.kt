/*
 * Composable that fills all available space with the background color from
 * AppTheme.refreshTextStyle and draws nothing inside.
 */
package com.netease.daxue.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

@Composable
fun StartDestination() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.refreshTextStyle.background)
    ) {
    }
}
