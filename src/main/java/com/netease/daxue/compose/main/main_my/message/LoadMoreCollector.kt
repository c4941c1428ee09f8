/*
 * Applies each load-more reply to vm: code 200 appends a page, other codes flag Error.
 */
package com.netease.daxue.compose.main.main_my.message

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.MessageModel
import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val vm: MessageVM
) : FlowCollector<ApiBase<List<MessageModel>>> {

    override suspend fun emit(value: ApiBase<List<MessageModel>>) {
        when (value.code) {
            200 -> {
                // Next request offset is (pageIndex + 1) * pageSize, so this advances one page.
                vm.pageIndex++
                value.data?.let { vm.messages.addAll(it) }
                vm.updateLoadMoreStatus(value.data?.size)
            }
            else -> {
                // pageIndex stays, so a retry asks for the same page.
                vm.loadMoreStatus.value = LoadMoreStatus.Error
            }
        }
    }
}
