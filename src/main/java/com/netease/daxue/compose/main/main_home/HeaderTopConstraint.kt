/*
 * Constraint block for constrainAs that places a composable 56 dp below the parent's top, spans
 * the parent's full width, and stretches its height down to the bottom of the given reference.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class HeaderTopConstraint(private val vContent: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints

            this.top.linkTo(parent.top, 56.dp)
            this.start.linkTo(parent.start)
            this.end.linkTo(parent.end)
            this.bottom.linkTo(vContent.bottom)
        }
    }
}
