/*
 * PopUpTo option that sets inclusive, with the same effect as LoginPopUpInclusive.
 */
package com.netease.daxue.compose.login

import androidx.navigation.PopUpToBuilder

internal object RegisterPopUpInclusive : (PopUpToBuilder) -> Unit {

  override fun invoke(builder: PopUpToBuilder) {
    builder.inclusive = true
  }
}
