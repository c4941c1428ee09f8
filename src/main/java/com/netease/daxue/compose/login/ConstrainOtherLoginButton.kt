/*
 * Constraint block that wraps an element's width and pins it 34 dp above the parent's bottom. It
 * centres the element horizontally in the space between the parent's start and vWeChat's start.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainOtherLoginButton(
  private val vWeChat: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      width = Dimension.wrapContent
      start.linkTo(parent.start)
      end.linkTo(vWeChat.start)
      bottom.linkTo(parent.bottom, 34.dp)
    }
  }
}
