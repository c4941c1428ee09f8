/*
 * Action that opens the registration page as a web destination through the AppNavigator; it
 * changes no state.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.navigation.AppNavigator

internal class OpenRegisterAction(
  private val navigation: AppNavigator,
) : () -> Unit {

  override fun invoke() {
    navigation.navigateToWeb("http://reg.example/reg/reg_mob2.jsp?product=YOUR_PRODUCT_ID")
  }
}
