/*
 * Saves a NestedScrollViewState as [offset, maxOffset], the order in which the restorer reads it
 * back by index.
 */
package com.netease.daxue.compose.widget

import androidx.compose.runtime.saveable.SaverScope

object NestedScrollViewStateSaver : Function2<SaverScope, NestedScrollViewState, List<Float>> {
    override fun invoke(listSaverScope: SaverScope, it: NestedScrollViewState): List<Float> {
        return listOf(it.getOffset(), ((it.maxOffset.value)))
    }
}
