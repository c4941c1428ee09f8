/*
 * Fetches the next page of school search results with the view model's saved filters and appends
 * it to the view model's list. Load-more status is set to loading before the request and to error
 * on a non-200 code.
 */
package com.netease.daxue.compose.enroll_rate

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class EnrollRateLoadMore(
    private val vm: EnrollRateInputVM
) {
    suspend operator fun invoke() {
        ApiFlows.requestFlow {
            // offset of the next page: page index times page size
            ApiFlows.apiService().searchSchoolPage((vm.loadAttempts + 1) * vm.pageSize, vm.pageSize, vm.inputMap)
        }.onStart {
            vm.loadMoreStatus.value = LoadMoreStatus.Loading
        }.onCompletion {

        }.collect {
            if (it.code == 200) {
                // Advancing only on success keeps a failed page at the same offset, so a retry
                // fetches it again.
                vm.loadAttempts++
                vm.schools.addAll(it.data?.result?.filterNotNull() ?: listOf())
                val len = it.data?.result?.size
                vm.updateLoadMoreStatus(len)
            } else {
                vm.loadMoreStatus.value = LoadMoreStatus.Error
            }
        }
    }
}
