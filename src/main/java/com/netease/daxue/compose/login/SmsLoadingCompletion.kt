/*
 * Turns loading off when the send-code flow ends, whether it finished, failed or was cancelled,
 * because the cause is ignored.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

/**
 * 短信发送结束：关闭 loading
 */
class SmsLoadingCompletion(private val vm: LoginVM) :
    suspend (FlowCollector<ApiBase<Any>>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ApiBase<Any>>, cause: Throwable?) {
        vm.loadingState.value = false
    }
}
