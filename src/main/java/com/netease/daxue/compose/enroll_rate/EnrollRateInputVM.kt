/*
 * Holds the state for an enrollment-rate input screen: a school list, user inputs keyed by string,
 * the free-trial count, batch options, the selected school and batch, and a search history read
 * from DataStore. Network calls run in viewModelScope through requestFlow and ApiFlows.apiService,
 * and each publishes its progress and result into Compose state or MutableStateFlow fields that
 * the UI observes. getFreeTrialNum fills freeTrialNum and batchList, and getSchoolCheck reports a
 * school-and-batch check through a callback. loadSchoolStates hands the work off to
 * EnrollRateRefresh, and updateLoadMoreStatus decides whether more pages can be loaded.
 */
package com.netease.daxue.compose.enroll_rate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.netease.core.util.DataStoreUtil
import com.netease.core.util.ToastUtils
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiSchoolPageModel
import com.netease.daxue.model.School
import com.netease.daxue.model.SearchHistory
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class EnrollRateInputVM : ViewModel() {
    internal var loadAttempts = 0

    val schools = mutableStateListOf<School>()
    val inputMap = mutableStateMapOf<String, String>()
    private val trialFlow = mutableStateListOf<String>()
    val freeTrialFlow = MutableStateFlow<ApiSchoolPageModel?>(null)
    /**
     * Is true while a getSchoolCheck request is pending, and is set back to false when a response
     * is emitted.
     */
    val schoolChecked = MutableStateFlow(false)

    var checkJob: Job? = null

    private val isChecking = MutableStateFlow(false)
    val pageStatus = MutableStateFlow(PageStatus.Init)
    val searchStatus = MutableStateFlow(PageStatus.Init)
    val loadMoreStatus = MutableStateFlow(LoadMoreStatus.CanLoad)

    /**
     * This is the page-size threshold used by updateLoadMoreStatus, so a page shorter than this
     * means there are no more pages.
     */
    internal val pageSize = 20

    // 试用次数
    val freeTrialNum = mutableStateOf<Int?>(null)

    //批次列表
    val batchList = mutableStateListOf<String>()

    //选中的学校数据类
    val selectedSchool = mutableStateOf<School?>(null)

    //选中的批次
    val selectedBatch: MutableState<String> = mutableStateOf(
        UserManager.getUser()?.userSelectObject?.batch ?: ""
    )

    // 搜索框历史缓存
    val mSearchHistory: MutableStateFlow<SearchHistory> by lazy {
        // Because this is lazy, the first access creates the flow and starts a collector that
        // keeps following the stored JSON; if parsing throws, an empty SearchHistory is emitted
        // instead, and the collector ends after that fallback.
        MutableStateFlow(SearchHistory()).also { flow ->
            viewModelScope.launch {
                DataStoreUtil.getStringFlow("EnrollSchoolSearchHistoryList")
                    .map { Gson().fromJson(it, SearchHistory::class.java) }
                    .catch { emit(SearchHistory()) }
                    .collect {
                        flow.value = it ?: SearchHistory()
                    }
            }
        }
    }

    /**
     * A null size counts as 0; for example 12 gives NoData, 20 gives CanLoad, and null gives
     * NoData.
     */
    internal fun updateLoadMoreStatus(size: Int?) {
        val validSize = size ?: 0
        loadMoreStatus.value =
            if (validSize < pageSize) LoadMoreStatus.NoData else LoadMoreStatus.CanLoad
    }

    fun loadSchoolStates() {
        val snapShot = inputMap
        isChecking.value = false
        // Keeps the job so a caller can cancel the refresh; EnrollRateRefresh gets this ViewModel
        // and the inputMap reference.
        checkJob = viewModelScope.launch {
            EnrollRateRefresh(
                this@EnrollRateInputVM,
                snapShot
            )()
        }
    }

    //获取试用次数
    // The JVM name keeps it apart from the getter of freeTrialNum.
    @JvmName("requestFreeTrialNum")
    fun getFreeTrialNum() {
        viewModelScope.launch {
            requestFlow { ApiFlows.apiService.getRecommendIndexInfo() }
                .onStart {
                    // Loading is set before the request starts, and only the response codes below
                    // move the page out of Loading.
                    pageStatus.value = PageStatus.Loading
                }
                .onCompletion {

                }.collect {
                    when (it.code) {
                        -1 -> {
                            pageStatus.value = PageStatus.Error
                            ToastUtils.showToast(it.message ?: "")
                        }

                        // A 200 response replaces the trial count, and the batch list is cleared
                        // first so that repeated calls do not add duplicates.
                        200 -> {
                            pageStatus.value = PageStatus.Normal
                            freeTrialNum.value = it.data?.freeTrialNum
                            //批次列表
                            batchList.clear()
                            // Null or empty batch names are skipped.
                            it.data?.batchList?.forEach { batch ->
                                if (!batch.isNullOrEmpty()) {
                                    batchList.add(batch)
                                }
                            }
                        }

                        else -> {
                            pageStatus.value = PageStatus.Error
                        }
                    }
                }

        }
    }

    //校验所选学校和批次
    fun getSchoolCheck(schoolId: Int, batch: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            requestFlow { ApiFlows.apiService.checkRecommendSchool(schoolId, batch) }
                .onStart {
                    schoolChecked.value = true
                }
                .onCompletion {

                }
                .collect {
                    schoolChecked.value = false
                    // A code of 200 passes true and any other code except -1 passes false; on -1
                    // only a toast is shown and onResult is never called.
                    when (it.code) {
                        200 -> onResult.invoke(true)
                        -1 -> {
                            ToastUtils.showToast("网络异常，请稍后再试")
                        }

                        else -> onResult.invoke(false)
                    }

                }
        }
    }
}
