/*
 * Places an element 12dp below mail and stretches it across the parent, inset by startPadding and
 * endPadding.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class MailSectionConstraints(
    private val mail: ConstrainedLayoutReference,
    private val startPadding: Dp,
    private val endPadding: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The width comes from the anchors, so a 360dp parent with 16dp paddings yields 328dp.
        scope.width = Dimension.fillToConstraints
        scope.top.linkTo(mail.bottom, margin = 12.dp)
        scope.start.linkTo(scope.parent.start, startPadding)
        scope.end.linkTo(scope.parent.end, endPadding)
    }
}
