/*
 * Anchors a view 15 dp in from the parent's end and aligns it vertically with the title reference.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleEdgeConstraint(private val vTitle: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        // Because the view is linked to the title's top plus 1 dp and to the title's bottom, it is
        // centered against the title's height.
        top.linkTo(anchor = vTitle.top, margin = 1.dp)
        bottom.linkTo(vTitle.bottom)
        end.linkTo(parent.end, margin = 15.dp)
    }

}
