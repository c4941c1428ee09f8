/*
 * Places a view 12 dp below the parent's top and 15 dp in from its start, and leaves its size
 * unset.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class StartPaddingConstraint : (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        top.linkTo(parent.top, margin = 12.dp)
        start.linkTo(parent.start, margin = 15.dp)
    }
}
