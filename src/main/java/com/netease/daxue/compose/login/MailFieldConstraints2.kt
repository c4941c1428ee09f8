/*
 * Builds the constraints for an element that sits 12dp below vPassword, shares vMail's start edge
 * and runs to the parent's end minus endPadding. Because the start link has no margin, the element
 * lines up exactly with the mail field's left edge.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class MailFieldConstraints2(
    private val vPassword: ConstrainedLayoutReference,
    private val vMail: ConstrainedLayoutReference,
    private val endPadding: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // The width is taken from the start and end links, so it shrinks if endPadding grows.
            width = Dimension.fillToConstraints
            top.linkTo(vPassword.bottom, 12.dp)
            start.linkTo(vMail.start)
            end.linkTo(parent.end, endPadding)
        }
    }
}
