/*
 * Reacts to the info reply: code 200 calls vm.refresh(), and other codes are ignored without any
 * error status.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.model.ApiBase
import kotlinx.coroutines.flow.FlowCollector

internal class MessageInfoCollector(
    private val vm: MessageVM
) : FlowCollector<ApiBase<Int>> {

    override suspend fun emit(value: ApiBase<Int>) {
        when (value.code) {
            200 -> vm.refresh()
        }
    }
}
