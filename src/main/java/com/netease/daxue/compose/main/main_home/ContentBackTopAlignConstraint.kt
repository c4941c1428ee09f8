/*
 * Centers a view horizontally in the parent and places its top 48 dp below the content-back's top.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ContentBackTopAlignConstraint(private val vContentBack: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        top.linkTo(vContentBack.top, margin = 48.dp)
        // Linking start and end to the parent with no margins centers the view at the default
        // bias.
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
