/*
 * Turns loading on just before the send-code request runs; SmsLoadingCompletion turns it off again
 * afterwards.
 */
package com.netease.daxue.compose.login

import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

/**
 * 短信发送开始时：打开 loading
 */
class SmsLoadingStart(private val vm: LoginVM) :
    suspend (FlowCollector<ApiBase<Any>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ApiBase<Any>>) {
        vm.loadingState.value = true
    }
}
