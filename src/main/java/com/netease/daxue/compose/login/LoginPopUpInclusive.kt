/*
 * PopUpTo option that sets inclusive, so the target destination itself is also popped.
 */
package com.netease.daxue.compose.login

import androidx.navigation.PopUpToBuilder

internal object LoginPopUpInclusive : (PopUpToBuilder) -> Unit {

  override fun invoke(builder: PopUpToBuilder) {
    builder.inclusive = true
  }
}
