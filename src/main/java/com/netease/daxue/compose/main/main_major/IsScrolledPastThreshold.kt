/*
 * Reports whether the list has scrolled far enough that its first visible item index is 4 or more.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.lazy.LazyListState

class IsScrolledPastThreshold(private val lazyListState: LazyListState): () -> Boolean {
    override fun invoke(): Boolean {
        return lazyListState.firstVisibleItemIndex > 3
    }
}
