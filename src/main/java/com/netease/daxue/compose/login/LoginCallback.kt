/*
 * Implements LoginListener by writing to the LoginVM it is given. Success sets step 3 and toasts
 * that the code went to phoneNumber. Error sets step 4. Both paths clear the loading flag.
 */
package com.netease.daxue.compose.login

import com.netease.core.util.ToastUtils
import com.netease.daxue.manager.LoginListener
import com.netease.daxue.model.UserModel

class LoginCallback(private val viewModel: LoginVM, private val phoneNumber: String) : LoginListener {
    override fun onLoginSuccess(model: UserModel?) {
        with(viewModel) {
            stepState.value = 3
            ToastUtils.showToast("验证码已发送至 $phoneNumber")
            loadingState.value = false
        }
    }

    override fun onError() {
        with(viewModel) {
            stepState.value = 4
            loadingState.value = false
        }
    }
}
