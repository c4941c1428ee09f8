/*
 * Fetches an exam score list for the current user and exposes it as Compose state. Each user
 * emission starts a top chart load and replaces the request map with one holding a user hash. A
 * snapshotFlow over that map turns each change of its contents into a network request. The reply
 * is written into UiState, where isLoading brackets each request and pageStatus ends as Normal,
 * NoData or Error.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.app.PageStatus
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ExamScoreHeaderModel
import com.netease.daxue.model.ExamScoreListModel
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class ExamScoreVM : ViewModel() {

    private val uiState: MutableState<UiState> = mutableStateOf(UiState())
    fun getUiState(): UiState = uiState.value

    init {
        // 监听用户变化才去刷新
        viewModelScope.launch {
            UserManager.getUserFlow().collect { user ->
                viewModelScope.launch {
                    ExamScoreTopChartLoad(this@ExamScoreVM).load()
                }
                // 更新 user_hash
                getUiState().requestParams.value =
                    mutableStateMapOf("user_hash" to (user?.hashCode() ?: 0).toString())
            }
        }

        // 监听请求的变化
        viewModelScope.launch {
            snapshotFlow {
                // snapshotFlow reruns this block when the map or its entries change and emits only
                // results unequal to the last one, so toMap makes the comparison by content; the
                // user hash makes each user's map differ, a null user giving "0".
                getUiState().getRequestParams()?.toMap()
            }.collect {
                getExamScoreList(it)
            }
        }
    }

    fun getExamScoreList(params: Map<String, String>?) {
        // Null means no user has been emitted yet, so nothing is requested.
        if (params == null) return

        // Copying keeps the removal of user_hash out of the shared state map.
        val params = params.toMutableMap()
        // user_hash 不作为请求参数
        params.remove("user_hash")

        viewModelScope.launch {
            ApiFlows.requestFlow {
                ApiFlows.apiService().getExamScoreList(params = params)
            }.onStart {
                getUiState().isLoading.value = true
            }.onCompletion {
                getUiState().isLoading.value = false
            }.collect { dto ->
                if (dto.code == 200) {
                    getUiState().examScoreList.value = dto.data
                    // A 200 reply with a null or empty list shows NoData; any other code shows
                    // Error and keeps the previous list.
                    getUiState().pageStatus.value =
                        if (getUiState().getExamScoreList()?.list.isNullOrEmpty()) {
                            PageStatus.NoData
                        } else {
                            PageStatus.Normal
                        }
                } else {
                    getUiState().pageStatus.value = PageStatus.Error
                }
            }
        }
    }


    class UiState {

        val isRefreshing: MutableState<Boolean> = mutableStateOf(false)

        val isLoading: MutableState<Boolean> = mutableStateOf(false)

        val initialStatus: MutableState<PageStatus> = mutableStateOf(PageStatus.Init)

        val pageStatus: MutableState<PageStatus> = mutableStateOf(PageStatus.Init)

        val errorMessage: MutableState<ExamScoreHeaderModel?> = mutableStateOf(null)

        val isFirstLoad: MutableState<Boolean> = mutableStateOf(false)

        val examScoreList: MutableState<ExamScoreListModel?> = mutableStateOf(null)

        // The JVM names keep these apart from the property getters.
        @JvmName("examScoreListValue")
        fun getExamScoreList(): ExamScoreListModel? = examScoreList.value

        /**
         * Replaced as a whole on each user emission and null until the first one.
         */
        val requestParams: MutableState<SnapshotStateMap<String, String>?> =
            mutableStateOf(null)

        @JvmName("requestParamsValue")
        fun getRequestParams(): SnapshotStateMap<String, String>? = requestParams.value
    }

}
