package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Jumps the list to its first item inside a coroutine, then makes the search bar visible again.
 */
class ScrollToTopAction(
    private val coroutineScope: CoroutineScope,
    private val lazyListState: androidx.compose.foundation.lazy.LazyListState,
    private val searchVisibility: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // scrollToItem suspends, so the visibility flag is set only after the jump finishes.
            lazyListState.scrollToItem(0)
            searchVisibility.value = true
        }
    }
}
