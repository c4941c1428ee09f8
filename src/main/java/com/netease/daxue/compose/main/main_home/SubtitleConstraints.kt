/*
 * Constraint block that centers an element horizontally in the parent and vertically between the
 * bottom of the given reference and the parent's bottom.
 */
package com.netease.daxue.compose.main.main_home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SubtitleConstraints(private val vTitle1: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(vTitle1.bottom)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
