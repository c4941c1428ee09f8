/*
 * Sends an SMS code to one number: it builds the request, wraps the flow so loading turns on at
 * start and off at completion, and hands each response to the collector that picks the next step.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * 短信验证码协程请求器
 *
 * 逻辑：
 * 1. 调用 sendMobileCode 发送短信验证码；
 * 2. 请求开始时打开 loading，结束时关闭 loading；
 * 3. 成功后把当前步骤切到 3；
 * 4. 失败则 Toast 提示并把 stepState 设为 4。
 */
class SmsCodeCoroutine(private val number: String, private val vm: LoginVM) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val request = SmsCodeRequest(number)
        val start = SmsLoadingStart(vm)
        val completion = SmsLoadingCompletion(vm)
        val collector = SmsCodeCollector(vm, number)

        ApiFlows.requestFlow(request)
            .onStart(start)
            .onCompletion(completion)
            .collect(collector)
    }
}
