/*
 * Maps a grid index to its span by passing the scope and that list item to the wrapped function,
 * then casting the result; anything other than a GridItemSpan, null included, fails at runtime.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class MajorFilterItemSpanLambda(
    private val span: (LazyGridItemSpanScope, Any?) -> Any?,
    private val items: List<*>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index]) as GridItemSpan
    }
}
