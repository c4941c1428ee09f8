/*
 * The four constants carry no data and only select which placement is used while pulling.
 */
package com.netease.daxue.compose.widget.refreshlayout

/**
 * How SwipeRefreshLayout moves the indicator and the content while pulling.
 * Translate: both slide down together; FixedBehind: the indicator stays fixed behind the sliding
 * content; FixedFront: the indicator stays fixed above the content, which does not move;
 * FixedContent: the content stays still and the indicator slides down over it.
 */
enum class SwipeRefreshStyle {
    Translate,
    FixedBehind,
    FixedFront,
    FixedContent,
}
