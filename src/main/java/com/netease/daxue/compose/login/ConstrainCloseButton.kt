/*
 * Constraint block that places an element 35 dp below the bottom of vClose and startPadding in
 * from the parent's start. Width is left at the scope's default.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainCloseButton(
  private val vClose: ConstrainedLayoutReference,
  private val startPadding: Dp
) : (ConstrainScope) -> Unit {

  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.apply {
      top.linkTo(vClose.bottom, 35.dp)
      start.linkTo(parent.start, startPadding)
    }
  }
}
