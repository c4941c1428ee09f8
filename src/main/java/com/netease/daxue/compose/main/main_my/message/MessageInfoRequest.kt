package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.model.ApiBase
import com.netease.daxue.network.ApiService
import com.netease.daxue.network.apiService

// The request ignores the receiver and uses the shared service instance.
internal val MessageInfoRequest: (Long) -> suspend ApiService.() -> ApiBase<Int> = { msgId ->
    { apiService().getMessageInfo(msgId) }
}
