package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.MessageModel
import com.netease.daxue.network.ApiService
import com.netease.daxue.network.apiService

// The request ignores the receiver and uses the shared service instance.
internal val LoadMoreRequest: (MessageVM) -> suspend ApiService.() -> ApiBase<List<MessageModel>> = { vm ->
    { apiService().getMessagePage((vm.pageIndex + 1) * vm.pageSize, vm.pageSize) }
}
