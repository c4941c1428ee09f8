/*
 * Pages through school search results from the API service into the schools list inherited from
 * SchoolVM. requestSchools starts a new search at page 0, saves a non-empty name to the stored
 * search history, replaces the list and sets the page status. refresh fetches the page after
 * currentPage using the saved searchParams and appends it. Both use currentPage and pageSize to
 * set each request's offset, and a search runs only once searchCondition is loaded.
 */
package com.netease.daxue.compose.main.main_school

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.model.SearchHistory
import com.netease.daxue.network.getApiService
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@SuppressLint("KtWarning")
class SchoolPageVM : SchoolVM() {
    /**
     * Asks for the page after currentPage: with currentPage 0 and pageSize 10 the offset is 10.
     * currentPage becomes 1 only after a 200 response, so a failed load retries the same offset.
     */
    override fun refresh() {
        viewModelScope.launch {
            requestFlow {
                getApiService().searchSchoolPage(
                    offset = (currentPage + 1) * pageSize,
                    limit = pageSize,
                    params = searchParams
                )
            }.onStart {
                loadMoreStatus.value = LoadMoreStatus.Loading
            }.onCompletion {

            }.collect {
                if (it.code == 200) {
                    currentPage++
                    it.data?.result?.let { list -> schools.addAll(list.filterNotNull()) }
                    // The load-more state comes from how many rows came back, and that count is
                    // null when the response has no data.
                    updateLoadMoreStatus(it.data?.result?.size)
                    markSelected(schools)
                } else {
                    loadMoreStatus.value = LoadMoreStatus.Error
                }
            }
        }
    }

    override fun requestSchools(map: Map<String, String>) {
        historyLoaded.value = false
        // Without search conditions the search is skipped, and the conditions are requested
        // instead.
        if (searchCondition.value == null) {
            requestSearchCondition()
        } else {
            // Cancelling the previous search keeps a slower, older response from overwriting this
            // one's results.
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                requestFlow {
                    // Resetting here makes every new search start at offset 0.
                    currentPage = 0
                    getApiService().searchSchoolPage(
                        offset = currentPage * pageSize,
                        limit = pageSize,
                        params = map
                    )
                }.onStart {
                    conditionReady.value = true
                    schools.clear()
                    val name = map["name"]
                    // Moves the name to the front without duplicates and keeps five: [a,b,c,d,e]
                    // with name c gives [c,a,b,d,e], and with name f gives [f,a,b,c,d].
                    if (!name.isNullOrEmpty()) {
                        // 处理搜索数据
                        val historyList =
                            searchHistory.value.list.toMutableList()
                                .apply {
                                    remove(name)
                                    add(0, name)
                                }
                        val json = Gson().toJson(SearchHistory(historyList.take(5)))
                        DataStoreUtil.setString("SchoolSearchHistoryList", json)
                    }
                }.onCompletion {
                    // conditionReady is true only while this request is running.
                    conditionReady.value = false
                }.collect {
                    if (it.code == 200) {
                        schoolPage.value = it.data
                        schools.clear()
                        it.data?.result?.let { list -> schools.addAll(list.filterNotNull()) }
                        updateLoadMoreStatus(it.data?.result?.size)
                        markSelected(schools)
                        // An empty first page shows NoData rather than an empty list.
                        pageStatus.value =
                            if (schools.isEmpty()) PageStatus.NoData else PageStatus.Normal
                    } else {
                        pageStatus.value = PageStatus.Error
                    }
                }
            }
        }
    }
}
