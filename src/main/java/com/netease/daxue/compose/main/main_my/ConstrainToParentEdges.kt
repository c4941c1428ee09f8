package com.netease.daxue.compose.main.main_my

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

/**
 * Pins the start, top and bottom edges to the parent.
 */
object ConstrainToParentEdges : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        // End is left free, so the width follows the content from the start edge. Top and bottom
        // links centre it vertically.
        it.start.linkTo(it.parent.start)
        it.top.linkTo(it.parent.top)
        it.bottom.linkTo(it.parent.bottom)
    }
}
