/*
 * Builds the constraints for an element vertically centred on the password field and placed to the
 * left of vPasswordHide. Its end edge sits 24dp before that reference's start, so the two controls
 * keep a fixed gap between them.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PasswordHideConstraints(
    private val vPassword: ConstrainedLayoutReference,
    private val vPasswordHide: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(vPassword.top)
            bottom.linkTo(vPassword.bottom)
            end.linkTo(vPasswordHide.start, 24.dp)
        }
    }
}
