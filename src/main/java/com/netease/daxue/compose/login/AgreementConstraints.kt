/*
 * Builds the constraints for a layout element in a ConstraintLayout block, for use as its
 * constrainAs lambda. The element is placed 30dp below vAgreement, and it stretches between the
 * parent's start and end edges, inset by the given paddings.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class AgreementConstraints(
    private val vAgreement: ConstrainedLayoutReference,
    private val startPadding: Dp,
    private val endPadding: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // fillToConstraints makes the width span the start and end links below instead of
            // wrapping content.
            width = Dimension.fillToConstraints
            top.linkTo(vAgreement.bottom, 30.dp)
            start.linkTo(parent.start, startPadding)
            end.linkTo(parent.end, endPadding)
        }
    }
}
