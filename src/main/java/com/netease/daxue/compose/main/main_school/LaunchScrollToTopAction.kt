/*
 * Runs ScrollToTopCoroutine's scrollToTop in the given coroutine scope, so a caller that cannot
 * suspend, such as a click handler, can jump the list to its top and show search again.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchScrollToTopAction(
    private val coroutineScope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val searchVisibility: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            ScrollToTopCoroutine(lazyListState, searchVisibility).scrollToTop()
        }
    }
}
