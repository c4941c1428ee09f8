/*
 * Places a content-sized view 24 dp in from the content-back's start, between the back's top and
 * the content's top.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ContentBackTopConstraint(private val vContentBack: ConstrainedLayoutReference, private val vContent: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        height = Dimension.wrapContent
        width = Dimension.wrapContent
        // With top and bottom both linked and a wrapContent height, the view centers in that gap;
        // it has no end link, so it is not stretched sideways.
        top.linkTo(vContentBack.top)
        bottom.linkTo(vContent.top)
        start.linkTo(vContentBack.start, margin = 24.dp)
    }
}
