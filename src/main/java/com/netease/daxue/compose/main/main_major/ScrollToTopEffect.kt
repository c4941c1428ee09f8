/*
 * Jumps the list to item 0 without animation, suspending until done.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.lazy.LazyListState

suspend fun ScrollToTopEffect(listState: LazyListState) {
    listState.scrollToItem(0)
}
