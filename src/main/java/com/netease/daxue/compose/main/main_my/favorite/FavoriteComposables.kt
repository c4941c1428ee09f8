package com.netease.daxue.compose.main.main_my.favorite

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object FavoriteComposables {
    val emptyComposable: @Composable () -> Unit = {}
    /**
     * The BoxScope receiver lets this fill a Box content slot with Favorite.
     */
    val previewComposable: @Composable BoxScope.() -> Unit = {
        Favorite()
    }
}
