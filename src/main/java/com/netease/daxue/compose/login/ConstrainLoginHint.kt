/*
 * Constraint block that sizes an element to its content and places it 16 dp below vLogin. Its
 * start edge aligns with vLogin's start, mirroring the end-aligned placement in
 * ConstrainForgotPasswordLink.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainLoginHint(
  private val vLogin: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      width = Dimension.wrapContent
      top.linkTo(vLogin.bottom, 16.dp)
      start.linkTo(vLogin.start)
    }
  }
}
