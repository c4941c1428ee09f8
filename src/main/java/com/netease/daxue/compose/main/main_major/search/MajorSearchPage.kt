package com.netease.daxue.compose.main.main_major.search

import androidx.compose.runtime.Composable
import com.netease.daxue.compose.base.BasePage

/**
 * Takes no parameters; all content comes from PageContentLambda (MajorSearchComposables.kt).
 */
@Composable
fun MajorSearchPage() {
    // The first parameter keeps its default; the page body goes in the content slot.
    BasePage(content = PageContentLambda)
}
