/*
 * Positions an element 67dp below title, stretched from startPadding inside the parent's start to
 * endPadding plus 12dp inside its end.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val startPadding: Dp,
    private val endPadding: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.width = Dimension.fillToConstraints
        scope.top.linkTo(title.bottom, margin = 67.dp)
        scope.start.linkTo(scope.parent.start, startPadding)
        // The extra 12dp narrows the element, so a 360dp parent with 24dp paddings gives 300dp
        // instead of 312dp.
        scope.end.linkTo(scope.parent.end, endPadding + 12.dp)
    }
}
