/*
 * Holds the Compose state of the favorite-majors page and fills it from the network. refresh()
 * requests the favorite majors and replaces the list. It then sets the load-more status, the
 * selection flags and the page status from the response. After starting the first refresh, the
 * view model subscribes to focus changes and passes each one to FocusEventHandler, which edits the
 * same UiState.
 */
package com.netease.daxue.compose.main.main_my.favorite.major

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.model.Major
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class FavoriteMajorPageVM : ViewModel() {
    /**
     * Groups the page's observable fields, including the list scroll state.
     */
    class UiState {
        val favoriteMajors = mutableStateListOf<Major>()
        val allMajors = mutableStateListOf<Major>()
        val editMode = mutableStateOf(false)
        val loading = mutableStateOf(false)
        val pageStatus = mutableStateOf(PageStatus.Init)
        val loadMoreStatus = mutableStateOf(LoadMoreStatus.CanLoad)
        val listState = LazyListState()
        val actionsVisible = mutableStateOf(false)
        val loaded = mutableStateOf(false)
    }

    /**
     * Every access here and in FocusEventHandler goes through uiState.value, so the fields are
     * always read from whichever UiState is current.
     */
    val uiState = mutableStateOf(UiState())
    private val pageSize = 20

    init {
        // refresh() only launches the request, so the focus subscription starts without waiting
        // for the response.
        refresh()
        viewModelScope.launch {
            // Skip the current value; only react to later focus changes
            FocusManager2.focusState.drop(1).collect(FocusEventHandler(this@FavoriteMajorPageVM))
        }
    }

    fun refresh() {
        viewModelScope.launch {
            ApiFlows.requestFlow {
                ApiService.FavoriteRequests.fetchFavoriteMajors(ApiFlows.getApiService(), null)
            }.onStart {
                // loading is set on start and cleared on completion, whether the request succeeds
                // or fails.
                uiState.value.loading.value = true
            }.onCompletion {
                uiState.value.loading.value = false
            }.collect { resp ->
                if (resp.code == 200) {
                    val data = resp.data
                    with(uiState.value) {
                        // The list is cleared first, so a null data field leaves it empty, which
                        // then gives NoData.
                        favoriteMajors.clear()
                        if (data != null) {
                            favoriteMajors.addAll(data)
                        }
                    }
                    val size = data?.size
                    updateLoadMoreStatus(size)
                    // Runs after the list is replaced, so the flags are set on the new Major
                    // objects.
                    markSelectedMajors(uiState.value.favoriteMajors)
                    uiState.value.pageStatus.value = if (uiState.value.favoriteMajors.isEmpty()) {
                        PageStatus.NoData
                    } else {
                        PageStatus.Normal
                    }
                    uiState.value.loaded.value = true
                } else {
                    uiState.value.pageStatus.value = PageStatus.Error
                }
            }
        }
        // Runs as soon as the coroutine is launched, before the response arrives.
        uiState.value.actionsVisible.value = false
    }

    fun updateLoadMoreStatus(size: Int?) {
        val size2 = size ?: 0
        // With pageSize 20, 12 items give NoData and 20 give CanLoad. A null size counts as 0 and
        // gives NoData.
        if (size2 < pageSize) {
            uiState.value.loadMoreStatus.value = LoadMoreStatus.NoData
        } else {
            uiState.value.loadMoreStatus.value = LoadMoreStatus.CanLoad
        }
    }

    fun markSelectedMajors(favoriteMajors: SnapshotStateList<Major>) {
        // Sets isSelect on each favorite whose majorId also appears in allMajors. Flags are only
        // set, never cleared, and an empty allMajors changes nothing.
        uiState.value.allMajors.forEach { allMajor ->
            favoriteMajors.find { fm ->
                fm.majorId == allMajor.majorId
            }?.apply {
                isSelect = true
            }
        }
    }
}
