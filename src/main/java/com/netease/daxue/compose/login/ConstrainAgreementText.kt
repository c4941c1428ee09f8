/*
 * Positions an element inside a ConstraintLayout. It wraps the element's width, centres it
 * horizontally between the parent's edges, and places its bottom 14 dp above the top of vWeChat.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainAgreementText(
  private val vWeChat: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      width = Dimension.wrapContent
      bottom.linkTo(vWeChat.top, 14.dp)
      start.linkTo(parent.start)
      end.linkTo(parent.end)
    }
  }
}
