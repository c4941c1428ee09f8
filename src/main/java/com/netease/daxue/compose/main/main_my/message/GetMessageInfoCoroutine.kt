/*
 * Sends the info request for msgId through requestFlow, then calls vm.refresh() only when the
 * collected reply has code 200.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun getMessageInfoCoroutine(msgId: Long, vm: MessageVM) {
    requestFlow(MessageInfoRequest.invoke(msgId))
        .onStart(MessageInfoOnStart)
        .onCompletion(MessageInfoOnCompletion)
        .collect(MessageInfoCollector(vm))
}
