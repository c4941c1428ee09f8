/*
 * Back action that clears focus before asking the AppNavigator to go back, so no field keeps focus
 * during navigation.
 */
package com.netease.daxue.compose.login

import androidx.compose.ui.focus.FocusManager
import com.netease.daxue.navigation.AppNavigator

internal class NavigateBackAction(
  private val focusManager: FocusManager,
  private val navigate: AppNavigator
) : () -> Unit {

  override fun invoke() {
    focusManager.clearFocus()
    navigate.goBack()
  }
}
