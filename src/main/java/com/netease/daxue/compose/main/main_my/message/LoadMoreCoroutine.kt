/*
 * Requests the next page of messages, sets loadMoreStatus to Loading as the flow starts, and hands
 * replies to LoadMoreCollector.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun loadMoreCoroutine(vm: MessageVM) {
    requestFlow(LoadMoreRequest.invoke(vm))
        .onStart(LoadMoreOnStart.invoke(vm))
        .onCompletion(LoadMoreOnCompletion)
        .collect(LoadMoreCollector(vm))
}
