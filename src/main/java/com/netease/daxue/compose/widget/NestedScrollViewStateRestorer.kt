/*
 * Rebuilds a NestedScrollViewState in the given scope from a saved list, reading the offset at
 * index 0 and the max offset at index 1.
 */
package com.netease.daxue.compose.widget

import kotlinx.coroutines.CoroutineScope

class NestedScrollViewStateRestorer(private val scope: CoroutineScope) :
    Function1<List<Float>, NestedScrollViewState> {
    override fun invoke(it: List<Float>): NestedScrollViewState {
        return NestedScrollViewState(
            scope = scope,
            offset = it[0],
            maxOffset = it[1]
        )
    }
}
