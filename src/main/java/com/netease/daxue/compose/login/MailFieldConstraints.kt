/*
 * Places an element beside mail, centred vertically on it because both its top and bottom link to
 * mail, starting at mail's end and ending endPadding before the parent's end.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class MailFieldConstraints(
    private val mail: ConstrainedLayoutReference,
    private val endPadding: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(mail.top)
        scope.bottom.linkTo(mail.bottom)
        scope.start.linkTo(mail.end)
        scope.end.linkTo(scope.parent.end, endPadding)
    }
}
