/*
 * The four header phases; the constants carry no data, so callers compare the values directly.
 */
package com.netease.daxue.compose.widget.refreshlayout

/**
 * Phases of the pull-to-refresh header, set by SwipeRefreshState and drawn by LottieHeader.
 */
enum class RefreshHeaderState {
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinishAnimal,
}
