/*
 * Returns the first visible item's scroll offset, read fresh on every call.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.lazy.LazyListState

class ScrollOffsetGetter(
    private val lazyListState: LazyListState,
) : () -> Int {
    override fun invoke() = lazyListState.firstVisibleItemScrollOffset
}
