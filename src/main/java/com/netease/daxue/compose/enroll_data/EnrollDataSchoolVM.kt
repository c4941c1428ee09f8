/*
 * Pages through school plan score data on top of SchoolVM. requestSchools starts a new search at
 * page zero and replaces the school list, while refresh appends the next page to it. Both methods
 * share currentPage, pageSize, schools and markSelected from the parent, and a search waits until
 * search conditions have been loaded.
 */
package com.netease.daxue.compose.enroll_data

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_school.SchoolVM
import com.netease.daxue.model.SearchHistory
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@SuppressLint("KtWarning")
class EnrollDataSchoolVM: SchoolVM() {


    override fun requestSchools(map: Map<String, String>) {
        historyLoaded.value = false
        // With no search condition loaded, this call only requests the conditions and fetches no
        // schools.
        if (searchCondition.value == null) {
            requestSearchCondition()
        } else {
            // Cancelling the previous job stops an older response from overwriting the results of
            // a newer search.
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                ApiFlows.requestFlow {
                    // Because the page is reset inside the request, a new search always starts at
                    // offset 0.
                    currentPage = 0
                    val offset = currentPage * pageSize
                    ApiFlows.apiService().getSchoolPlanScorePage(offset, pageSize, map)
                }.onStart {
                    conditionReady.value = true
                    schools.clear()
                    val keyword = map["name"]
                    // Move the keyword to the front of the stored search history, keeping at most five entries
                    if (!keyword.isNullOrEmpty()) {
                        val list = searchHistory.value.list.toMutableList()
                        list.remove(keyword)
                        list.add(0, keyword)
                        // Example: history [a,b,c,d,e] with keyword c becomes [c,a,b,d,e], and a
                        // new keyword f gives [f,a,b,c,d].
                        val searchHistory = SearchHistory(list.take(5))
                        val json = Gson().toJson(searchHistory)
                        DataStoreUtil.setString("SchoolSearchHistoryList", json)
                    }
                }.onCompletion {
                    conditionReady.value = false
                }.collect { result ->
                    if (result.code == 200) {
                        schoolPage.value = result.data
                        // The list is cleared again here, so only this response's entries remain.
                        schools.clear()
                        result.data?.result?.let { schools.addAll(it.filterNotNull()) }
                        updateLoadMoreStatus(result.data?.result?.size)
                        markSelected(schools)
                        pageStatus.value = if (schools.isEmpty()) PageStatus.NoData else PageStatus.Normal
                    } else {
                        pageStatus.value = PageStatus.Error
                    }
                }
            }
        }
    }

    override fun refresh() {
        viewModelScope.launch {
            ApiFlows.requestFlow {
                // The offset points at the next page: currentPage 2 with pageSize 20 requests
                // offset 60.
                ApiFlows.apiService().getSchoolPlanScorePage((currentPage + 1) * pageSize, pageSize, searchParams)
            }.onStart {
                loadMoreStatus.value = LoadMoreStatus.Loading
            }.onCompletion {
            }.collect { result ->
                if (result.code == 200) {
                    // The page advances only on code 200, so a failed load retries the same offset
                    // next time.
                    currentPage++
                    result.data?.result?.let { schools.addAll(it.filterNotNull()) }
                    updateLoadMoreStatus(result.data?.result?.size)
                    markSelected(schools)
                } else {
                    loadMoreStatus.value = LoadMoreStatus.Error
                }
            }
        }
    }
}
