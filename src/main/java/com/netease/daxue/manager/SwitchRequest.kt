/*
 * Fetches the switch map and hands each result to SwitchResultCollector, which updates
 * SwitchCache.
 */
package com.netease.daxue.manager

import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun request() {
    ApiFlows.requestFlow { ApiFlows.apiService().getSwitchMap("2.0.3") }
        .onStart {}
        .onCompletion {}
        .collect(SwitchResultCollector)

}
