/*
 * Runs the mark-all-read request as a flow, collects its responses and calls refresh on the given
 * MessageVM only for a code of 200.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * 将全部消息标记为已读，成功后刷新
 */
internal class UpdateAllMsgToReadLambda(private val vm: MessageVM) {
    suspend operator fun invoke() {
        ApiFlows.requestFlow { ApiFlows.apiService().markAllMessagesRead() }
            .onStart { }
            .onCompletion { }
            .collect {
                // Any other code skips the refresh.
                if (it.code == 200){
                    vm.refresh()
                }
            }
    }
}
