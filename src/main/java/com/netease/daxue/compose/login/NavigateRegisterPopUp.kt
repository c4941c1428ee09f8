/*
 * Pops back to login_page inclusively, using RegisterPopUpInclusive in place of the login variant.
 */
package com.netease.daxue.compose.login

import androidx.navigation.NavOptionsBuilder

internal object NavigateRegisterPopUp : (NavOptionsBuilder) -> Unit {

  override fun invoke(builder: NavOptionsBuilder) {
    builder.popUpTo("login_page", RegisterPopUpInclusive)
  }
}
