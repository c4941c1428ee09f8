/*
 * Positions an element 12dp under mail and gives it exactly mail's width, because both of its
 * horizontal sides link to mail's sides.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class MailSuggestionConstraints(
    private val mail: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // If mail is 300dp wide, this element is also 300dp wide.
        scope.width = Dimension.fillToConstraints
        scope.top.linkTo(mail.bottom, 12.dp)
        scope.start.linkTo(mail.start)
        scope.end.linkTo(mail.end)
    }
}
