/*
 * Constraint block that sizes an element to its content and places it 16 dp below vLogin. Its end
 * edge aligns with vLogin's end, so the element follows that reference's right side.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainForgotPasswordLink(
  private val vLogin: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      width = Dimension.wrapContent
      top.linkTo(vLogin.bottom, 16.dp)
      end.linkTo(vLogin.end)
    }
  }
}
