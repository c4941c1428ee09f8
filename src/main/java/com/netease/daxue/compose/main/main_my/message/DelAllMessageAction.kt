/*
 * Wraps the delete-all request in a member extension on MessageVM, called as vm() while a
 * DelAllMessageAction is in scope.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.network.apiService
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class DelAllMessageAction {

    // deletes all messages and reloads the list on success
    suspend operator fun MessageVM.invoke() = requestFlow { apiService().deleteAllMessages() }
        .onStart { }
        .onCompletion {  }
        .collect {
            // Other response codes are ignored, leaving the list unchanged.
            if (it.code == 200) {
                refresh()
            }
        }
}
