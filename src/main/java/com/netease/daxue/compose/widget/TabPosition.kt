/*
 * Immutable value for a tab's horizontal placement, given by its left edge and width in Dp.
 * Equality and hashing use both fields.
 */
package com.netease.daxue.compose.widget

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
class TabPosition(val left: Dp, val width: Dp) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabPosition) return false
        if (left != other.left) return false
        if (width != other.width) return false
        return true
    }

    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    override fun toString(): String {
        // The right edge is derived as left plus width, so left 16.dp and width 80.dp report
        // right=96.0.dp.
        return "TabPosition(left=$left, right=${left + width}, width=$width)"
    }
}
