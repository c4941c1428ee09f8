/*
 * ViewModel behind a searchable, selectable list of majors. In init, snapshotFlow watches
 * searchParams and calls refresh with the current value, then again whenever the map's contents
 * change. refresh decides what runs next: if queryText is null it starts the search-condition
 * request; otherwise it saves the query text to the search history in DataStoreUtil and fetches
 * the first page into majors. Focus updates from FocusManager2 and the selectedMajors list change
 * flags on entries already in majors. refreshJob is shared between the two request paths, so at
 * most one of them runs at a time.
 */
package com.netease.daxue.compose.main.main_major

import android.annotation.SuppressLint
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiMajorPageModel
import com.netease.daxue.model.Major
import com.netease.daxue.model.MajorSearchCondition
import com.netease.daxue.model.SearchHistory
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@SuppressLint("KtWarning")
class MajorVM : ViewModel() {

    /**
     * Holds whichever request refresh started last: a new search cancels it, but the condition
     * request is not started again while one is still active.
     */
    private var refreshJob: Job? = null

    var page = 0
    val majors = mutableStateListOf<Major>()
    val pageModel = MutableStateFlow<ApiMajorPageModel?>(null)

    val refreshing = MutableStateFlow(false)
    val loading = MutableStateFlow(false)

    val pageStatus = MutableStateFlow(PageStatus.Init)
    val loadMoreStatus = MutableStateFlow(LoadMoreStatus.CanLoad)

    val selectedMajors = mutableStateListOf<Major>()

    val pageSize = 20

    //widget interaction
    val searchParams = mutableStateMapOf<String, String>()
    val queryText = MutableStateFlow<List<MajorSearchCondition>?>(null)


    init {
        viewModelScope.launch {
            snapshotFlow { searchParams.toMap() }
                .collect {
                    refresh(it)
                }
        }
        viewModelScope.launch {
            // The current value is skipped; only later changes mark the list as loading
            UserManager.hasUserFlow.drop(1).collect {
                // Set after a later user change; only a successful refresh sets it back to false.
                loading.value = true
            }
        }
        viewModelScope.launch {
            FocusManager2.focusState.collect {
                if (it != null) {
                    // Only MAJOR focus events that carry a non-null state are applied, matched by
                    // comparing majorId as a string with the event id.
                    if (it.type == FavoriteType.MAJOR.code) {
                        it.state?.let { focus ->
                            majors.firstOrNull { major ->
                                major.majorId.toString() == it.id
                            }?.focus = focus
                        }
                    }
                }
            }
        }
    }


    fun updateLoadMoreStatus(integer: Int?) {
        val count = integer ?: 0
        // A page shorter than pageSize means there is nothing more to load: 7 results give NoData,
        // 20 give CanLoad, and null counts as 0, so it gives NoData.
        loadMoreStatus.value = if (count < pageSize) LoadMoreStatus.NoData else LoadMoreStatus.CanLoad
    }

    /**
     * For each selected major, the entry in the given list with the same majorId gets isSelect
     * set, so selections survive a reload.
     */
    fun markSelectedMajors(majors: SnapshotStateList<Major>) {
        selectedMajors.forEach { major ->
            majors.firstOrNull { it.majorId == major.majorId }?.let {
                it.isSelect = true
            }
        }
    }

    /**
     * Lazy, so the stored history is only read and collected on first access. Bad JSON becomes an
     * empty SearchHistory, and a null parse result is also replaced by an empty one.
     */
    val searchHistory: MutableStateFlow<SearchHistory> by lazy {
        val targetFlow = MutableStateFlow(SearchHistory())
        viewModelScope.launch {
            DataStoreUtil.getStringFlow("MajorSearchHistoryList")
                .map {
                    Gson().fromJson(it, SearchHistory::class.java)
                }
                .catch {
                    emit(SearchHistory())
                }
                .collect {
                    targetFlow.value = it ?: SearchHistory()
                }
        }
        targetFlow
    }





    //此处refresh为search
    fun refresh(map: Map<String, String>) {
        if (queryText.value == null) {
            if (refreshJob?.isActive == true) {
                return
            }
            refreshJob = viewModelScope.launch { requestSchoolSearchConditionCoroutine() }
            return
        }
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            map["queryText"]?.let {
                if (it.isNotEmpty()) {
                    // Moves the query to the front without duplicates and keeps five entries. For
                    // example, [a, b, c] with b gives [b, a, c].
                    searchHistory.value.list.toMutableList().let { arrayList ->
                        arrayList.remove(it)
                        arrayList.add(0, it)
                        val json = Gson().toJson(SearchHistory(arrayList.take(5)))
                        DataStoreUtil.setString("MajorSearchHistoryList", json)
                    }
                }
            }
            val newParams = mutableMapOf<String, String>()
            // Builds the request from the live searchParams, not from the map passed in.
            searchParams.forEach { (k, v) ->
                if (v != null) newParams[k] = v
            }
            ApiFlows.requestFlow {
                // A refresh always asks for offset 0, the first page.
                page = 0
                ApiFlows.apiService.getMajorPage(page * pageSize, pageSize, newParams)
            }.onStart {
                refreshing.value = true
                // The list is emptied as soon as the request starts, so an error leaves it empty.
                majors.clear()
            }.onCompletion {
                refreshing.value = false
            }.collect {
                if (it.code == 200) {
                    pageModel.value = it.data
                    majors.clear()
                    it.data?.result?.let { it1 -> majors.addAll(it1.filterNotNull()) }
                    updateLoadMoreStatus(it.data?.result?.size)
                    markSelectedMajors(majors)
                    pageStatus.value = if (majors.isEmpty()) PageStatus.NoData else PageStatus.Normal
                    loading.value = false
                } else {
                    // On an error, loading keeps its current value.
                    pageStatus.value = PageStatus.Error
                }
            }
        }
    }




}
