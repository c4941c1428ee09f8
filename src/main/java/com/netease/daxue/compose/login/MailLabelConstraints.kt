/*
 * Lays out an element 67dp below title, stretched across the parent with startPadding on the left
 * and endPadding on the right.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class MailLabelConstraints(
    private val title: ConstrainedLayoutReference,
    private val startPadding: Dp,
    private val endPadding: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The width is the gap between the two horizontal anchors, so a 360dp parent with 24dp
        // paddings gives 312dp.
        scope.width = Dimension.fillToConstraints
        scope.top.linkTo(title.bottom, margin = 67.dp)
        scope.start.linkTo(scope.parent.start, startPadding)
        scope.end.linkTo(scope.parent.end, endPadding)
    }
}
