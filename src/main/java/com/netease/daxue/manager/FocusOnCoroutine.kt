/*
 * Sends a focus request through ApiFlows and turns its single result into a toast plus, on
 * success, a shared state update and the optional callback.
 */
package com.netease.daxue.manager

import com.netease.core.util.showToast
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun focusOn(type: Int, id: String, onResult: (() -> Unit)?) {
    ApiFlows.requestFlow {
        ApiFlows.apiService.focusOn(type, id)
    }
        .onStart { }
        .onCompletion { }
        .collect { result ->
            when {
                result.code == 200 -> {
                    showToast("收藏成功")
                    // Publishing the event to FocusManager2.focusState happens before onResult
                    // runs, so the callback sees the new state already set.
                    FocusManager2.focusState.value = FocusEvent(type, id, true)
                    onResult?.invoke()
                }

                else -> {
                    // With a null message nothing is shown, and onResult is never called on
                    // failure.
                    result.message?.let { showToast(it) }
                }
            }
        }
}
