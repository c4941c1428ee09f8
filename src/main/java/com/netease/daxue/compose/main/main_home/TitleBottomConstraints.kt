/*
 * Constraint block that centers an element horizontally in the parent and vertically between the
 * parent's top and the top of the given reference.
 */
package com.netease.daxue.compose.main.main_home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleBottomConstraints(private val vTitle2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(vTitle2.top)
    }
}
