/*
 * Starts a school search over from the first page for the given filter map and replaces the view
 * model's list with the result. Before the request it clears the list and saves the name keyword
 * to a recent-search history of at most five entries, stored as JSON. schoolChecked is true only
 * while the request runs.
 */
package com.netease.daxue.compose.enroll_rate

import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.app.PageStatus
import com.netease.daxue.model.SearchHistory
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class EnrollRateRefresh (
    private val vm: EnrollRateInputVM,
    private val map: Map<String, String>
) {
    suspend operator fun invoke() {
        ApiFlows.requestFlow {
            // Resetting here means the next load-more asks for page index 1, e.g. offset 10 when
            // pageSize is 10.
            vm.loadAttempts = 0
            // offset of the first page: page index times page size
            ApiFlows.apiService().searchSchoolPage(vm.loadAttempts * vm.pageSize, vm.pageSize, map)
        }.onStart {
            vm.schoolChecked.value = true
            vm.schools.clear()
            val key = map["name"] ?: ""
            if (!key.isNullOrEmpty()) {
                val old = vm.mSearchHistory.value.list.toMutableList()
                // Removing then inserting at the front avoids duplicates: [a,b,c,d,e] with key c
                // becomes [c,a,b,d,e], and a new key f gives [f,a,b,c,d] after the cut to five.
                old.remove(key)
                old.add(0, key)
                val new = old.take(5)
                val gson = Gson()
                val jsonStr = gson.toJson(SearchHistory(new))
                DataStoreUtil.setString("EnrollSchoolSearchHistoryList", jsonStr)
            }
        }.onCompletion {
            vm.schoolChecked.value = false
        }.collect {
            if (it.code == 200) {
                vm.freeTrialFlow.value = it.data
                vm.schools.clear()
                vm.schools.addAll(it.data?.result?.filterNotNull() ?: listOf())
                val len = it.data?.result?.size
                vm.updateLoadMoreStatus(len)
                // The empty check runs after nulls are filtered out, so a page of only nulls also
                // shows NoData.
                vm.searchStatus.value = (if (vm.schools.isEmpty()) PageStatus.NoData else PageStatus.Normal)
            } else {
                vm.searchStatus.value = PageStatus.Error
            }
        }
    }
}
