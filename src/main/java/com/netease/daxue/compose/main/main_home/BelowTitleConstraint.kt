/*
 * Places a view 5 dp below the title reference and 15 dp in from the parent's start, as a reusable
 * ConstraintLayout constrain block.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BelowTitleConstraint(private val vTitle: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        top.linkTo(vTitle.bottom, margin = 5.dp)
        // The 15 dp start inset is the same as StartPaddingConstraint's, so the two views line up
        // on the left.
        start.linkTo(parent.start, margin = 15.dp)
    }

}
