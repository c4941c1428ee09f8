/*
 * Flips isPhoneLogin on each call, which switches LoginSubmitAction between the phone and mail
 * login branches.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState

internal class TogglePhoneLoginAction(
  private val isPhoneLogin: MutableState<Boolean>,
) : () -> Unit {

  override fun invoke() {
    isPhoneLogin.value = !isPhoneLogin.value
  }
}
