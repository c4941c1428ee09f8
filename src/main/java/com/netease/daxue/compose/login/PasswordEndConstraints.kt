/*
 * Builds the constraints for an element that is vertically centred on vPassword by linking both
 * its top and bottom to the field's edges. It is pinned to the parent's end, inset by endPadding.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PasswordEndConstraints(
    private val vPassword: ConstrainedLayoutReference,
    private val endPadding:Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(vPassword.top)
            bottom.linkTo(vPassword.bottom)
            end.linkTo(parent.end, endPadding)
        }
    }
}
