package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Callable wrapper that renders MainMajorPage wherever a Box content lambda is expected.
 */
object PreviewPageContent{
    @Composable operator fun invoke(boxScope: BoxScope) {
        MainMajorPage()
    }
}
