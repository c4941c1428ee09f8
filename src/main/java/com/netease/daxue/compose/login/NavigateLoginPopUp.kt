/*
 * Navigation option that pops the back stack up to and including the login_page route.
 */
package com.netease.daxue.compose.login

import androidx.navigation.NavOptionsBuilder

internal object NavigateLoginPopUp : (NavOptionsBuilder) -> Unit {

  override fun invoke(builder: NavOptionsBuilder) {
    builder.popUpTo("login_page", LoginPopUpInclusive)
  }
}
