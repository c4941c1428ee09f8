/*
 * Starts WeChat authorization through URSOauth once the agreement is accepted; otherwise it
 * toggles the agreement popup. The accepted path follows the same steps as LoginSubmitAction:
 * reset stepState, show loading and record privacy consent. It then authorizes, registers a
 * callback on LoginCallbacks and logs an event.
 */
package com.netease.daxue.compose.login

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import config.AppHolder
import com.netease.daxue.manager.LoginCallbacks
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.oauth.URSOauth
import com.netease.oauth.expose.AuthConfig
import lifecycle.GalaxyInitializer
import urs.UrsLoginCallbacks

internal class WeChatLoginAction(
  private val isAgreement: MutableState<Boolean>,
  private val viewModel: LoginVM,
  private val activity: FragmentActivity,
  private val isPopupShow: MutableState<Boolean>,
) : () -> Unit {

  /**
   * Unlike LoginSubmitAction, this method neither clears focus nor checks a pending state, so each
   * repeated tap starts a new authorization.
   */
  override fun invoke() {
    if (isAgreement.value) {
      viewModel.stepState.value = 0
      viewModel.loadingState.value = true
      val c = PhoneCheckLoginCallback(viewModel)
      PrivacyStrategyManager.onPrivacyAgreed()
      val uc = UrsLoginCallbacks(activity)
      val product = AppHolder.ursProduct ?: throw NullPointerException("mApplication is null")
      URSOauth.obtain(product).authorize(activity, AuthConfig.AuthChannel.WEIXIN, uc.callback)
      LoginCallbacks.listener = c
      GalaxyInitializer.trackEvent("register_page", "微信")
    } else {
      isPopupShow.value = !isPopupShow.value
    }
  }
}
