/*
 * Reads the list's pixel offset inside its first visible item on each call.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.lazy.LazyListState

class FirstItemOffsetGetter(private val listState: LazyListState) : () -> Int {
    override operator fun invoke(): Int {
        return listState.firstVisibleItemScrollOffset
    }
}
