/*
 * Requests the next news page, marks loading on start and hands each result to LoadMoreCollector.
 */
package com.netease.daxue.compose.main.main_home

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun LoadMoreJob(vm: MainHomePageVM) = ApiFlows.requestFlow({
    // First argument is (pageIndex + 1) * pageSize: pageIndex 0 and pageSize 10 give 10.
    ApiFlows.getApiService().getFreeNewsPage(
        (vm.pageIndex + 1) * vm.pageSize,
        vm.pageSize
    )
}).onStart {
    vm.homeState.loadMoreStatus = LoadMoreStatus.Loading
}.onCompletion {

}.collect(LoadMoreCollector(vm))
