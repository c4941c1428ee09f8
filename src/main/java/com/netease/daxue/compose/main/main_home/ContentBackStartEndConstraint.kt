/*
 * Fits a view inside the content-back reference, inset 24 dp on each side and 6 dp from its top,
 * and ends it at the content reference's top.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ContentBackStartEndConstraint(
    private val vContentBack: ConstrainedLayoutReference,
    private val vContent: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        height = Dimension.wrapContent
        // fillToConstraints makes the width span the two side anchors, which is the back's width
        // minus 48 dp.
        width = Dimension.fillToConstraints
        top.linkTo(vContentBack.top, margin = 6.dp)
        // With both top and bottom linked and a wrapContent height, the view sits centered in that
        // gap at the default bias.
        bottom.linkTo(vContent.top)
        start.linkTo(vContentBack.start, margin = 24.dp)
        end.linkTo(vContentBack.end, margin = 24.dp)
    }
}
