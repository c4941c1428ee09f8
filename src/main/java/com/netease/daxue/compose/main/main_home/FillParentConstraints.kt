/*
 * Reusable constraint block that links all four edges to the parent, so the width stretches across
 * the parent while the wrap-content height sits centered between parent top and bottom.
 */
package com.netease.daxue.compose.main.main_home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.wrapContent
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
