/*
 * Constraint block that stretches an element over the area from the first reference's top to the
 * second reference's bottom. Horizontally it spans the first reference's width, widened past its
 * sides.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TitleFillConstraints(private val vTitle1: ConstrainedLayoutReference,private val  vTitle2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints
        constrainScope.top.linkTo(vTitle1.top)
        constrainScope.bottom.linkTo(vTitle2.bottom)
        // The negative 12 dp margins push both edges outward, so the filled area reaches 12 dp
        // beyond each side of vTitle1.
        constrainScope.start.linkTo(vTitle1.start, margin = -12.dp)
        constrainScope.end.linkTo(vTitle1.end, margin = -12.dp)
    }
}
