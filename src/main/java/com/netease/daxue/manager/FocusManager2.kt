/*
 * Removes an item (a type plus an id) from the user's favourites on the server and tells the rest
 * of the app through focusState, which holds only the latest FocusEvent and starts as null.
 * Removing runs here, and adding is handed to the top-level suspending focusOn. Each call starts
 * its own main-thread coroutine and returns at once. Callers get no Job to cancel, and onResult,
 * when it runs, comes later.
 */
package com.netease.daxue.manager

import com.netease.core.util.ToastUtils
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

object FocusManager2 {
    // 使用StateFlow管理收藏状态
    val focusState = MutableStateFlow<FocusEvent?>(null)

    fun focusOff(type: Int, id: String, onResult: (() -> Unit)?) {
        // This scope is not tied to any caller's lifecycle, and the toasts and callback run on the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            ApiFlows.requestFlow { ApiFlows.getApiService().focusOff(type, id) }.onStart {
            }.onCompletion {
            }.collect { result ->
                if (result.code == 200) {
                    ToastUtils.showToast("取消收藏成功")
                    // StateFlow drops equal values, so repeating an identical unfollow emits once.
                    focusState.value = FocusEvent(type, id, false)
                    onResult?.invoke()
                } else {
                    // onResult runs only on code 200. A failure with a null message stays silent.
                    result.message?.let {
                        ToastUtils.showToast(it)
                    }
                }
            }
        }
    }

    /** Non-suspending form of [com.netease.daxue.manager.focusOn], run on the main thread. */
    fun focusOn(type: Int, id: String, onResult: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            // Fully qualified because a bare focusOn here resolves to this member, which would
            // launch itself again instead of the suspending function.
            com.netease.daxue.manager.focusOn(type, id, onResult)
        }
    }
}
