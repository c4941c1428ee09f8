/*
 * Action that opens the password retrieval page as a web destination through the AppNavigator.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.navigation.AppNavigator

internal class OpenForgotPasswordAction(
  private val navigation: AppNavigator,
) : () -> Unit {

  override fun invoke() {
    navigation.navigateToWeb("http://reg.example/reg/reg_mob2_retake_pw.jsp")
  }
}
