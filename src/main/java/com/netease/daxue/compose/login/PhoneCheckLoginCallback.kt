package com.netease.daxue.compose.login

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.manager.LoginListener
import com.netease.daxue.model.UserModel

/**
 * 带手机号检查的登录回调
 *
 * 行为：
 * - 登录成功且 phone 为空：stepState=7；
 * - 登录成功且 phone 非空：stepState=1 并写入 logged_on = true；
 * - 登录失败：stepState=2。
 */
class PhoneCheckLoginCallback(
    private val viewModel: LoginVM
) : LoginListener {

    override fun onLoginSuccess(user: UserModel?) {
        val phone = user?.phone
        // isNullOrEmpty also covers a null user, which therefore goes to step 7.
        if (phone.isNullOrEmpty()) {
            // 未绑定手机号
            viewModel.stepState.value = 7
            viewModel.loadingState.value = false
        } else {
            // 已绑定手机号，直接完成登录态建立
            // 记录一次登录成功
            // Written before step 1: the page goes back on step 1, so the user's step (5 or 8) must follow
            // it with no wait between.
            DataStoreUtil.setBoolean("logged_on", true)
            viewModel.stepState.value = 1
            viewModel.loadingState.value = false
            LoginVM.updateStepFromUser(viewModel, user)
        }
    }

    /**
     * Failure resets to step 2 and clears loading.
     */
    override fun onError() {
        viewModel.stepState.value = 2
        viewModel.loadingState.value = false
    }
}
