/*
 * The default indicator lambda is held in one object, so every layout reuses that single instance
 * rather than a new lambda per composition.
 */
package com.netease.daxue.compose.widget.refreshlayout

import androidx.compose.runtime.Composable

object SwipeRefreshLayoutSingletons {
    /**
     * Default indicator of SwipeRefreshLayout: the Lottie pull-to-refresh header.
     */
    val contentLambda: @Composable (SwipeRefreshState) -> Unit = { state ->
        LottieHeader(state)
    }
}
