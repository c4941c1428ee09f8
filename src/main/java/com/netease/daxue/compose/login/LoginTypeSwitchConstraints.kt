/*
 * Places an element of wrapped width to the right of loginTypeSwitch, with its end held to the
 * parent's end and its bottom kept 34dp above the parent's bottom.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class LoginTypeSwitchConstraints(
    private val loginTypeSwitch: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.width = Dimension.wrapContent
        scope.start.linkTo(loginTypeSwitch.end)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom, margin = 34.dp)
    }
}
