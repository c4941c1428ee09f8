/*
 * Handles the login submit tap: it clears focus, ignores the tap while mState is 0, then either
 * starts a URS login or toggles the agreement popup. With the agreement accepted, isPhoneLogin
 * chooses between SMS-code verification using phone and code, and account login using mail and
 * password. Both branches reset viewModel.stepState to 0, raise loadingState and record privacy
 * consent. They then send the request through URSdk, register a callback on LoginCallbacks and log
 * an analytics event whose label differs per branch.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.fragment.app.FragmentActivity
import config.AppHolder
import com.netease.daxue.manager.LoginCallbacks
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.loginapi.URSdk
import com.netease.loginapi.expose.vo.LoginOptions
import lifecycle.GalaxyInitializer
import urs.UrsLoginCallbacks

internal class LoginSubmitAction(
  private val focusManager: FocusManager,
  private val isAgreement: MutableState<Boolean>,
  private val isPhoneLogin: MutableState<Boolean>,
  private val viewModel: LoginVM,
  private val activity: FragmentActivity,
  private val phone: MutableState<String>,
  private val code: MutableState<String>,
  private val mail: MutableState<String>,
  private val password: MutableState<String>,
  private val isPopupShow: MutableState<Boolean>,
  private val mState: State<Int>,
) : () -> Unit {

  override fun invoke() {
    // Focus is cleared before the pending check, so even an ignored tap removes focus from the
    // inputs.
    focusManager.clearFocus()
    // 0 is set when a login request starts; ignore taps while it is pending
    if (mState.value == 0) {
      return
    }
    if (isAgreement.value) {
      if (isPhoneLogin.value) {
        val phoneStr = phone.value
        val codeStr = code.value
        viewModel.stepState.value = 0
        viewModel.loadingState.value = true
        val c = DirectLoginCallback(viewModel)
        PrivacyStrategyManager.onPrivacyAgreed()
        val uc = UrsLoginCallbacks(activity)
        // A null ursProduct throws here, after stepState and loadingState have already been
        // changed.
        val product = AppHolder.ursProduct ?: throw NullPointerException("mApplication is null")
        URSdk.attach(product, uc.callback).vertifySmsCode(
          phoneStr,
          codeStr,
          LoginOptions(LoginOptions.AccountType.MOBILE)
        )
        // The listener is replaced on every submit, so only the callback from the latest attempt
        // stays registered.
        LoginCallbacks.listener = c
        GalaxyInitializer.trackEvent("register_page", "手机号")
      } else {
        val mailStr = mail.value
        val passwordStr = password.value
        viewModel.stepState.value = 0
        viewModel.loadingState.value = true
        val c = PhoneLoginCallback(viewModel)
        PrivacyStrategyManager.onPrivacyAgreed()
        val uc = UrsLoginCallbacks(activity)
        val product = AppHolder.ursProduct ?: throw NullPointerException("mApplication is null")
        URSdk.attach(product, uc.callback)
          .requestURSLogin(mailStr, passwordStr, uc.listener)
        LoginCallbacks.listener = c
        GalaxyInitializer.trackEvent("register_page", "邮箱")
      }
    } else {
      // Without agreement no request is sent; the popup flag flips, so a second tap hides the
      // popup again.
      isPopupShow.value = !isPopupShow.value
    }
  }
}
