package com.netease.daxue.compose.login

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.manager.LoginListener
import com.netease.daxue.model.UserModel

/**
 * 手机号登录流程回调
 *
 * 原理：
 * 1. 登录成功后，检查用户数据里是否有 phone 字段；
 * 2. phone 为空：把 stepState 设为 7；
 * 3. phone 非空：把 stepState 设为 1（已登录），并写入 logged_on = true。
 */
class PhoneLoginCallback(
    private val viewModel: LoginVM
) : LoginListener {

    override fun onLoginSuccess(user: UserModel?) {
        val phone = user?.phone
        // A null user also lands here, because user?.phone is then null.
        if (phone.isNullOrEmpty()) {
            // 未绑定手机号
            viewModel.stepState.value = 7
            viewModel.loadingState.value = false
        } else {
            // 已绑定手机号，可以直接认为登录完成
            // logged_on is written only when a phone is present, never for step 7.
            // Written before step 1: the page goes back on step 1, so the user's step (5 or 8) must follow
            // it with no wait between.
            DataStoreUtil.setBoolean("logged_on", true)
            viewModel.stepState.value = 1
            viewModel.loadingState.value = false
            LoginVM.updateStepFromUser(viewModel, user)
        }
    }

    /**
     * Any login failure resets to step 2 and clears loading.
     */
    override fun onError() {
        viewModel.stepState.value = 2
        viewModel.loadingState.value = false
    }
}
