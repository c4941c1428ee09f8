package com.netease.daxue.compose.main.main_school

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class IsScrollingUpLambda(
    private val lazyListState: LazyListState,
    private val preItemIndex: MutableState<Int>,
    private val preScrollStartOffset: MutableState<Int>
) : () -> Boolean {
    /**
     * Previous (2, 50) against current (2, 30) or (1, 90) gives true, and (2, 60) gives false. The
     * previous values are only read here.
     */
    override fun invoke(): Boolean {
        // True when the list has not moved further down than the previously recorded position
        return (lazyListState.firstVisibleItemIndex <= preItemIndex.value && (lazyListState.firstVisibleItemIndex < preItemIndex.value || lazyListState.firstVisibleItemScrollOffset <= preScrollStartOffset.value))
    }
}
