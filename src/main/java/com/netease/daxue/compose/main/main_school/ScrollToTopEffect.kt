/*
 * Suspend effect that jumps the list straight to its first item at zero offset, without animation;
 * the scope argument goes unused.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ScrollToTopEffect(
    private val lazyListState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        lazyListState.scrollToItem(0, 0)
    }
}
