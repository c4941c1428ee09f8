package com.netease.daxue.compose.main.main_my

import androidx.lifecycle.ViewModel
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.MutableStateFlow

class MyPageVM : ViewModel() {
    /**
     * indexFlow holds the unread system message count and starts at 0; valueFlow holds the VIP
     * service tips shown to logged-out users and starts null until something sets them.
     */
    val indexFlow = MutableStateFlow(0)
    val valueFlow = MutableStateFlow<String?>(null)

    /**
     * Loads the VIP service tips shown to logged-out users. Only code 200 replaces the value.
     */
    suspend fun myServiceTipsCoroutine() {
        ApiFlows.requestFlow {
            ApiFlows.getApiService().getMyPageInfo()
        }.collect {
            if (it.code == 200) {
                valueFlow.value = it.data?.vipStatus?.serviceTip
            }
        }
    }

    /**
     * Loads the unread message count. Only code 200 replaces the count.
     */
    suspend fun unReadCountsCoroutine() {
        ApiFlows.requestFlow {
            ApiFlows.getApiService().getUnreadMessageCount()
        }.collect {
            if (it.code == 200) {
                indexFlow.value = it.data ?: 0
            }
        }
    }
}
