/*
 * Places an element 21dp below mailDivider, starting startPadding from the parent's start and
 * ending at passwordClear's end, so it runs across the space passwordClear occupies.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class PasswordFieldConstraints(
    private val mailDivider: ConstrainedLayoutReference,
    private val startPadding: Dp,
    private val passwordClear: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // If the parent starts at 0, startPadding is 24dp and passwordClear ends at 340dp, the
        // width is 316dp.
        scope.width = Dimension.fillToConstraints
        scope.top.linkTo(mailDivider.bottom, margin = 21.dp)
        scope.start.linkTo(scope.parent.start, startPadding)
        scope.end.linkTo(passwordClear.end)
    }
}
