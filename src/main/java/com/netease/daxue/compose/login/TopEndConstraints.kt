/*
 * Places an element at the top of its parent, 18dp in from the parent's end.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * An object works here because the constraints hold no state, so every caller can share one
 * instance.
 */
object TopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            end.linkTo(parent.end, 18.dp)
        }
    }
}
