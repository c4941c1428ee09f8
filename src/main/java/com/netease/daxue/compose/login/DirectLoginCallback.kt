package com.netease.daxue.compose.login

import com.netease.core.util.DataStoreUtil
import com.netease.daxue.manager.LoginListener
import com.netease.daxue.model.UserModel

/**
 * 直接登录回调
 *
 * 原理：
 * - 登录成功后不检查 phone 字段，直接把 stepState 设为 1（已登录）；
 * - 写入一次标志到 DataStore（logged_on = true）。
 */
class DirectLoginCallback(
    private val viewModel: LoginVM
) : LoginListener {
        /**
         * phone is never checked; a null user still sets step 1 and logged_on.
         */
        override fun onLoginSuccess(user: UserModel?) {
            // 记录一次登录状态
            // Written before step 1: the page goes back on step 1, so the user's step (5 or 8) must follow
            // it with no wait between.
            DataStoreUtil.setBoolean("logged_on", true)
            viewModel.stepState.value = 1
            viewModel.loadingState.value = false
            LoginVM.updateStepFromUser(viewModel, user)
    }
    /**
     * Failure resets to step 2 and clears loading.
     */
    override fun onError() {
        viewModel.stepState.value = 2
        viewModel.loadingState.value = false
    }
}
