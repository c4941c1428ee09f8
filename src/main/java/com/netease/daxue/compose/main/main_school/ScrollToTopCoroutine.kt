/*
 * Jumps the list to item 0 at offset 0, then sets search visibility to true once that suspending
 * call returns.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class ScrollToTopCoroutine(
    private val lazyListState: LazyListState,
    private val searchVisibility: MutableState<Boolean>
) {
    suspend fun scrollToTop() {
        lazyListState.scrollToItem(0, 0)
        searchVisibility.value = true
    }
}
