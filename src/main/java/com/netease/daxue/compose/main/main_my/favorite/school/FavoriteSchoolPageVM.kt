/*
 * Holds the state for a page listing favorite schools and keeps it in step with the server and
 * with focus events. Creating the view model starts refresh, which replaces the list from one
 * network call and sets the refreshing, page and load-more status. It also collects
 * FocusManager2.focusState for as long as viewModelScope lives. A false state in a school event
 * removes that school locally, and a true state turns batch mode on. All reads and writes go
 * through the single PageState held in uiState.
 */
package com.netease.daxue.compose.main.main_my.favorite.school

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.manager.FocusEvent
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.School
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class FavoriteSchoolPageVM : ViewModel() {
    /**
     * Each field is Compose state, so UI that reads it recomposes when it changes.
     */
    class PageState {
        val schools = mutableStateListOf<School>()
        // schools to mark as selected after a refresh
        val favoriteSchools = mutableStateListOf<School>()
        /**
         * The property getter and the isSelecting() function would both compile to a JVM method
         * named isSelecting, so the getter is renamed.
         */
        @get:JvmName("isSelectingState")
        val isSelecting = mutableStateOf(false)
        val isRefreshing = mutableStateOf(false)

        val pageStatus = mutableStateOf(PageStatus.Init)
        val loadMoreStatus = mutableStateOf(LoadMoreStatus.CanLoad)

        val listState = LazyListState()

        val isBatchMode = mutableStateOf(false)
        @get:JvmName("hasLoadedState")
        val hasLoaded = mutableStateOf(false)

        fun isSelecting(): Boolean = isSelecting.value

        fun hasLoaded(): Boolean = hasLoaded.value
    }

    /**
     * A response with fewer items than this is taken as the last page.
     */
    val pageSize = 20
    private val uiState = mutableStateOf(PageState())

    init {
        refresh()
        viewModelScope.launch {
            // skip the current value, only react to later focus changes
            FocusManager2.focusState.drop(1).collect(object : FlowCollector<FocusEvent?> {
                override suspend fun emit(value: FocusEvent?) {
                    if (value == null) return
                    if (value.type != FavoriteType.SCHOOL.code) return
                    // Events for another favorite type, or without a state, are ignored.
                    val state = value.state ?: return

                    if (!state) {
                        // Matches by comparing the numeric schoolId as text with the event id, so
                        // id "101" removes the school with schoolId 101. If nothing matches,
                        // nothing is removed.
                        uiState.value.schools.firstOrNull { it.schoolId.toString() == value.id }
                            ?.let {
                                uiState.value.schools.remove(it)
                            }

                        // Emptying the list this way switches to the no-data page without a new
                        // request.
                        if (uiState.value.schools.isEmpty()) {
                            uiState.value.pageStatus.value = PageStatus.NoData
                        }
                    } else {
                        uiState.value.isBatchMode.value = true
                    }
                }
            })
        }
    }

    fun getUiState() = uiState.value

    fun refresh() {
        viewModelScope.launch() {
            ApiFlows.requestFlow {
                ApiService.FavoriteRequests.fetchFavoriteSchools(ApiFlows.getApiService(), null)
            }.onStart {
                // onCompletion below clears the flag when the flow ends, whether it succeeds,
                // fails or is cancelled.
                uiState.value.isRefreshing.value = true
            }.onCompletion {
                uiState.value.isRefreshing.value = false
            }.collect(object : FlowCollector<ApiBase<List<School>>> {

                override suspend fun emit(value: ApiBase<List<School>>) {
                    // Only code 200 replaces the list; any other code keeps the old items and
                    // shows the error page.
                    if (value.code == 200) {
                        uiState.value.schools.clear()
                        value.data?.let { uiState.value.schools += it }

                        updateLoadMoreStatus(value.data?.size)
                        markFavoriteSchools(uiState.value.schools)

                        uiState.value.pageStatus.value =
                            if (uiState.value.schools.isEmpty()) PageStatus.NoData else PageStatus.Normal
                        uiState.value.hasLoaded.value = true
                    } else {
                        uiState.value.pageStatus.value = PageStatus.Error
                    }
                }
            })
        }

        // This runs when refresh is called, not when the response arrives.
        uiState.value.isBatchMode.value = false
    }



    fun updateLoadMoreStatus(size: Int?) {
        val realSize = size ?: 0
        // For example, 20 items gives CanLoad, while 12 items or null data gives NoData.
        uiState.value.loadMoreStatus.value = if (realSize < pageSize) {
            LoadMoreStatus.NoData
        } else {
            LoadMoreStatus.CanLoad
        }
    }

    /**
     * For each entry in favoriteSchools, sets isSelect on the first school with the same schoolId.
     * Schools without a match are left unchanged, and no flag is ever set back to false.
     */
    fun markFavoriteSchools(schools: SnapshotStateList<School>) {
        uiState.value.favoriteSchools.forEach { star ->
            val school = schools.firstOrNull {
                it.schoolId == star.schoolId
            }

            school?.let {
                it.isSelect = true
            }
        }
    }
}
