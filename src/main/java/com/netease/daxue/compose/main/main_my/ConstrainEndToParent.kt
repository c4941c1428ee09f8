package com.netease.daxue.compose.main.main_my

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

/**
 * Wraps content and pins it to the parent's end, vertically centered.
 */
object ConstrainEndToParent : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        it.height = Dimension.wrapContent
        it.width = Dimension.wrapContent
        // Start is left free, so the content hugs the end. Linking both top and bottom centres it
        // vertically.
        it.end.linkTo(it.parent.end)
        it.top.linkTo(it.parent.top)
        it.bottom.linkTo(it.parent.bottom)
    }
}
