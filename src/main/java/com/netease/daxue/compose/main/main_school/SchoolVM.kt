/*
 * Abstract base view model for school list screens, holding the school list, search parameters,
 * paging status and search condition as Compose state and flows. Writing to searchParams drives
 * loading: a snapshot flow started in init passes each new map to the subclass's requestSchools.
 * Subclasses supply requestSchools and refresh, and use updateLoadMoreStatus and markSelected on
 * returned pages. Focus events from FocusManager2 are copied onto loaded schools, and search
 * history is read lazily from DataStoreUtil as JSON.
 */
package com.netease.daxue.compose.main.main_school

import android.annotation.SuppressLint
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiSchoolPageModel
import com.netease.daxue.model.School
import com.netease.daxue.model.SchoolSearchConditionModel
import com.netease.daxue.model.SearchHistory
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

abstract class SchoolVM : ViewModel() {
    val schools = mutableStateListOf<School>()
    val searchParams = mutableStateMapOf<String, String>()
    val selectableSchools = mutableStateListOf<School>()

    var currentPage: Int = 0
    val searchCondition = MutableStateFlow<SchoolSearchConditionModel?>(null)
    val schoolPage = MutableStateFlow<ApiSchoolPageModel?>(null)
    val conditionReady = MutableStateFlow(false)


    val historyLoaded = MutableStateFlow(false)
    val pageStatus = MutableStateFlow(PageStatus.Init)
    val loadMoreStatus = MutableStateFlow(LoadMoreStatus.CanLoad)
    val pageSize = 20
    /**
     * Built on first access only. The stored string is parsed with Gson; a parse error emits an
     * empty SearchHistory, and a null result also falls back to an empty one.
     */
    val searchHistory: StateFlow<SearchHistory> by lazy {
        val sf = MutableStateFlow(SearchHistory())
        viewModelScope.launch {
            DataStoreUtil.getStringFlow("SchoolSearchHistoryList")
                .map { Gson().fromJson(it, SearchHistory::class.java) }
                .catch {
                    emit(SearchHistory())
                }.collect {
                    sf.value = it ?: SearchHistory()
                }
        }
        sf
    }

    init {
        viewModelScope.launch {
            // snapshotFlow emits the current map when collection starts and again after each
            // snapshot change to searchParams, so requestSchools runs once at creation (with an
            // empty map) and then once per change. toMap hands the subclass a copy rather than the
            // live map.
            snapshotFlow { searchParams.toMap() }.collect {
                requestSchools(it)
            }
        }
        viewModelScope.launch {
            // skip the current value, react only to later changes
            UserManager.hasUserFlow.drop(1).collect {
                historyLoaded.value = true
            }
        }

        viewModelScope.launch {
            FocusManager2.focusState.collect {
                // Only school focus events apply. The event id is matched against schoolId as a
                // string, and a null state leaves the school unchanged.
                if (it != null && it.type == FavoriteType.SCHOOL.code) {
                    it.state?.let { state ->
                        schools.find { school ->  school.schoolId.toString() == it.id }?.let { school ->
                            school.focus = state
                        }
                    }
                }
            }
        }
    }


    abstract fun requestSchools(params: Map<String, String>)

    abstract fun refresh()

    fun updateLoadMoreStatus(loadCount: Int?) {
        // Read as (loadCount ?: 0) < pageSize. A null count or a short page, e.g. 12 of 20, sets
        // NoData; exactly 20 keeps CanLoad.
        if (loadCount ?: 0 < pageSize) {
            loadMoreStatus.value = LoadMoreStatus.NoData
        } else {
            loadMoreStatus.value = LoadMoreStatus.CanLoad
        }
    }

    fun markSelected(list: List<School>) {
        // Each school in selectableSchools marks its match by schoolId in list as selected.
        // Nothing is ever unselected here.
        selectableSchools.forEach {
            list.find { it2 -> it2.schoolId == it.schoolId }?.isSelect = true
        }

    }

    @SuppressLint("KtWarning")
    fun requestSearchCondition() {
        // A second call while a request is still running is ignored.
        if (searchJob?.isActive == true) {
            return
        }
        searchJob = viewModelScope.launch {
            ApiFlows.requestFlow {
                getSchoolSearchCondition()
            }.onStart {
                // conditionReady is true while the request runs and false once the flow completes,
                // whether it succeeds or fails.
                conditionReady.value = true
            }.onCompletion {
                conditionReady.value = false
            }.collect {
                searchCondition.value = it.data
                if (searchCondition.value == null) {
                    pageStatus.value = PageStatus.Error
                } else {
                    // A null entry is placed at the front of each of these option lists, ahead of
                    // the values from the server.
                    searchCondition.value?.province?.add(0, null)
                    searchCondition.value?.property?.add(0, null)
                    searchCondition.value?.type?.add(0, null)
                    searchCondition.value?.tag?.add(0, null)
                    // These writes to searchParams trigger a school request through the snapshot
                    // flow started in init.
                    searchCondition.value?.level?.getOrNull(0)?.let {
                        searchParams["level"] = it
                    }
                    searchParams["order"] = "综合排序"
                    searchParams["sort"] = "1"
                }

            }
        }
    }

    var searchJob: Job? = null

    companion object {
        /**
         * Requests with the live searchParams map directly, without waiting for a parameter
         * change.
         */
        fun reloadSchools(schoolVM: SchoolVM) {
            schoolVM.requestSchools(schoolVM.searchParams)
        }
    }
}
