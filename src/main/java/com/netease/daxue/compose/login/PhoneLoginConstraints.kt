/*
 * Builds the constraints for an element whose vertical anchor depends on the login mode. It sits
 * 20dp below vMobileLogin when isPhoneLogin is true, and 20dp below vPasswordDivider otherwise.
 * Its start is pinned to the parent's start plus startPadding.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PhoneLoginConstraints(
    private val isPhoneLogin: MutableState<Boolean>,
    private val vMobileLogin: ConstrainedLayoutReference,
    private val vPasswordDivider: ConstrainedLayoutReference,
    private val startPadding: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // isPhoneLogin is read each time the constraints are evaluated, so the anchor follows
            // whatever mode is current at that point.
            top.linkTo(
                if (isPhoneLogin.value) vMobileLogin.bottom else vPasswordDivider.bottom,
                20.dp
            )
            start.linkTo(parent.start, startPadding)
        }
    }
}
