/*
 * Fetches the current user's info: it wraps the request flow in start and completion hooks that do
 * nothing and passes each response to the collector, which caches the user and sets the step.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * 获取用户信息协程请求器
 */
class UserInfoCoroutine(private val vm: LoginVM) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val request = UserInfoRequest()
        val start = UserInfoStart()
        val completion = UserInfoCompletion()
        val collector = UserInfoCollector(vm)

        ApiFlows.requestFlow(request)
            .onStart(start)
            .onCompletion(completion)
            .collect(collector)
    }
}
