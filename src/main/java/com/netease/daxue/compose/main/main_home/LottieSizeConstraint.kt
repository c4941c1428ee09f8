/*
 * Gives a view a fixed 120 by 100 dp box, 24 dp in from the parent's end, placed just above the
 * content reference.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LottieSizeConstraint(private val vContent: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        width = Dimension.value(120.dp)
        height = Dimension.value(100.dp)
        // (-24 / 2) evaluates to -12 in integer division, so a -12 dp margin is passed for the
        // bottom link.
        bottom.linkTo(vContent.top, margin = (-24 / 2).dp)
        end.linkTo(parent.end, margin = 24.dp)
    }
}
