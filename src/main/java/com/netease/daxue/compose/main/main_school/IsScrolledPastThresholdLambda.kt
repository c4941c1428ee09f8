/*
 * Reports true once the list's first visible item index is above 3, that is, from the fifth item
 * on.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.lazy.LazyListState

class IsScrolledPastThresholdLambda(private val lazyListState: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean {
        return lazyListState.firstVisibleItemIndex > 3
    }
}
