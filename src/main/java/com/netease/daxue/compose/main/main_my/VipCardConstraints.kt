/*
 * Constraint blocks for a VIP card's title, tips and action button, each a one-argument lambda
 * over ConstrainScope. Title and tips reference each other, so both references must come from the
 * same ConstraintLayout.
 */
package com.netease.daxue.compose.main.main_my

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

/**
 * VIP card title: at the card's start, above the tips (the vertical chain places the pair).
 */
class VipTitleConstraint(
    private val vTips: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    /**
     * Only start and bottom are set, so the title's vertical position follows the top of the tips.
     */
    override fun invoke(it: ConstrainScope) {
        it.start.linkTo(it.parent.start, margin = 16.dp)
        it.bottom.linkTo(vTips.top)
    }
}

/**
 * VIP card tips: under the title, aligned with its start.
 */
class VipTipsConstraint(
    private val vTitle: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        // The tips have no margin of their own; taking the title's start puts them 16 dp from the
        // card's start as well.
        it.start.linkTo(vTitle.start)
        it.top.linkTo(vTitle.bottom)
    }
}

/**
 * VIP card action button: at the card's end, vertically centred.
 */
object VipActionConstraint : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    /**
     * Being an object, one instance serves every card, since it needs no references.
     */
    override fun invoke(it: ConstrainScope) {
        it.end.linkTo(it.parent.end, margin = 16.dp)
        it.top.linkTo(it.parent.top)
        it.bottom.linkTo(it.parent.bottom)
    }
}
