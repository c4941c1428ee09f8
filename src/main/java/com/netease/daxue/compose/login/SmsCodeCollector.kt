/*
 * Handles the send-code response: code 200 toasts the target number and moves the login step to 3,
 * while any other code toasts the server message and moves it to 4.
 */
package com.netease.daxue.compose.login

import com.netease.core.util.ToastUtils
import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

/**
 * 短信验证码请求结果收集器
 *
 * 逻辑：
 * - code == 200：认为发送成功，跳到第 3 步；
 * - 其他：Toast 提示并切到第 4 步。
 */
class SmsCodeCollector(private val vm: LoginVM,
                       private val number: String)
    : FlowCollector<ApiBase<Any>> {

    override suspend fun emit(value: ApiBase<Any>) {
        if (value.code == 200) {
            ToastUtils.showToast("验证码已发送至 $number")
            vm.stepState.value = 3
        } else {
            ToastUtils.showToast(value.message.toString())
            vm.stepState.value = 4
        }
    }
}
