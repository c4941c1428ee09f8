package com.netease.daxue.compose.widget

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by the tab rows in TabRow.
 */
object DXTabRowComposables {
    /**
     * These are object properties, so each indicator lambda is created once and reused.
     */
    val lambda1 = @Composable {
        TabIndicator.Indicator()
    }

    val lambda2 = @Composable {
        TabIndicator.Indicator()
    }
}
