/*
 * Handles the user-info response: on code 200 it caches the user through UserManager and lets
 * LoginVM.updateStepFromUser choose the step, otherwise it only toasts the message and leaves the
 * step unchanged.
 */
package com.netease.daxue.compose.login

import com.netease.core.util.ToastUtils
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.UserModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 拉取用户信息的收集器：
 * 1. code == 200：缓存 user 到本地，并交给 LoginVM 处理；
 * 2. 其他：Toast 提示（不改步骤）。
 */
class UserInfoCollector(private val vm: LoginVM)
    : FlowCollector<ApiBase<UserModel>> {

    override suspend fun emit(value: ApiBase<UserModel>) {
        if (value.code == 200) {
            // 本地缓存最新用户信息
            UserManager.saveUser(value.data)
            LoginVM.updateStepFromUser(vm, value.data)
        } else {
            ToastUtils.showToast(value.message.toString())
        }
    }
}
