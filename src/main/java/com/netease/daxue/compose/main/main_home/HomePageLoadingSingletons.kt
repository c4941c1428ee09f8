/*
 * Top-level vals build each composable lambda once, so every caller shares one instance: one
 * forwards a grid cell's index to RecommendCellLoading, the other calls HomePageLoading inside a
 * Box.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * The Int receiver argument is the grid item's position.
 */
val loadingItemContent: @Composable (LazyGridItemScope.(Int) -> Unit) = {
    RecommendCellLoading(index = it)
}
val previewPageContent: @Composable (BoxScope.() -> Unit) = {
    HomePageLoading()
}
