/*
 * Tells whether the list moved up or stayed put by comparing its position with a stored index and
 * offset.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class IsScrollingUp(
    private val lazyListState: LazyListState,
    private val preItemIndex: MutableState<Int>,
    private val preScrollStartOffset: MutableState<Int>
): () -> Boolean {
    override fun invoke(): Boolean {
        // For example, with a stored position of (5, 40), a current position of (4, 90) or (5, 30)
        // gives true, while (6, 0) gives false.
        return lazyListState.firstVisibleItemIndex <= preItemIndex.value &&
                (lazyListState.firstVisibleItemIndex < preItemIndex.value ||
                        lazyListState.firstVisibleItemScrollOffset <= preScrollStartOffset.value)
    }
}
