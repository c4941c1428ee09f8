/*
 * Pins a view to the parent's bottom-end corner with no margins.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class BottomEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(linkAs: ConstrainScope) = linkAs.run {
        // Only the width is fixed at 62 dp; the height follows the content.
        width = Dimension.value(62.dp)
        height = Dimension.wrapContent
        bottom.linkTo(anchor = parent.bottom)
        end.linkTo(parent.end)
    }
}
