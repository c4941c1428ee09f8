/*
 * Snaps the offset with no animation: to 0 when expanded, otherwise to minus the absolute max
 * offset.
 */
package com.netease.daxue.compose.widget

import kotlin.math.abs

suspend fun ExpandedStateAnimation(state: NestedScrollViewState, isExpanded: Boolean){
    state.offsetAnimatable.snapTo(
        if (isExpanded)  0.0f
        else             -abs(state.maxOffset.value),
    )
}
