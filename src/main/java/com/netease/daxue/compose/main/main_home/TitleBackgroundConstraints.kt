/*
 * Constraint block that sizes an element to its content and places it 10 dp after the end of the
 * third reference. Vertically it sits centered between the top of the first reference and the
 * bottom of the second.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TitleBackgroundConstraints(
    private val vTitle1: ConstrainedLayoutReference,
    private val vTitle2: ConstrainedLayoutReference,
    private val vTitleBg: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.wrapContent
        constrainScope.height = Dimension.wrapContent
        constrainScope.top.linkTo(vTitle1.top)
        constrainScope.bottom.linkTo(vTitle2.bottom)
        constrainScope.start.linkTo(vTitleBg.end, margin = 10.dp)

    }
}
