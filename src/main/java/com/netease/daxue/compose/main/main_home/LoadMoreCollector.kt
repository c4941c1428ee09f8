/*
 * Consumes load-more responses, appending news and advancing the page on code 200, else flagging
 * an error.
 */
package com.netease.daxue.compose.main.main_home

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.NewsItemModel
import kotlinx.coroutines.flow.FlowCollector

class LoadMoreCollector(
    private val vm: MainHomePageVM
) : FlowCollector<ApiBase<List<NewsItemModel>>> {
    override suspend fun emit(value: ApiBase<List<NewsItemModel>>) {
        if (value.code == 200) {
            // Advanced even when data is null; on failure it stays, so a retry asks for the same
            // page.
            vm.pageIndex++
            value.data?.let {
                vm.homeState.newsList.addAll(it)
            }
            MainHomePageVM.updateLoadMoreStatus(vm, value.data?.size)
        } else {
            vm.homeState.loadMoreStatus = LoadMoreStatus.Error
        }
    }
}
