/*
 * Loads the next page of favorite schools. run wraps the request in ApiFlows.requestFlow and hands
 * each response to LoadMoreCollector. On code 200 the collector appends to the view model's shared
 * schools list; on any other code it sets the load-more status to Error.
 */
package com.netease.daxue.compose.main.main_my.favorite.school

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.School
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载更多Action
 */
class LoadMoreAction(val vm: FavoriteSchoolPageVM) {

    object LoadMoreRequest {
        suspend fun send(vm: FavoriteSchoolPageVM): ApiBase<List<School>> {
            val service = ApiFlows.getApiService()
            // 以当前列表最后一项的 focusId 作为分页游标
            val lastFocusId = vm.getUiState().schools.lastOrNull()?.focusId
            // When the list is empty, the cursor is null.
            return ApiService.FavoriteRequests.fetchFavoriteSchools(service, lastFocusId)
        }
    }

    class LoadMoreCollector(val vm: FavoriteSchoolPageVM) : FlowCollector<ApiBase<List<School>>> {
        override suspend fun emit(value: ApiBase<List<School>>) {
            when (value.code) {
                200 -> {
                    // Items are appended only when data is non-null, but the status update below
                    // still runs and then receives null.
                    value.data?.let { vm.getUiState().schools.addAll(it) }
                    vm.updateLoadMoreStatus(value.data?.size)
                    // The whole accumulated list is passed, not just the new page.
                    vm.markFavoriteSchools(vm.getUiState().schools)
                }
                else -> vm.getUiState().loadMoreStatus.value = LoadMoreStatus.Error
            }
        }
    }

    suspend fun run() {
        ApiFlows
            .requestFlow { LoadMoreRequest.send(vm) }
            .collect(LoadMoreCollector(vm))
    }

}
