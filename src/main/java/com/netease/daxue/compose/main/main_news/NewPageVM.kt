/*
 * Holds the state of a news list screen and fills it from a paged API. refresh() launches a
 * request in viewModelScope and sets loading to true and then false around that request. On code
 * 200 it replaces newsList, resets pageIndex, and derives loadMoreStatus and pageStatus. Any other
 * code sets pageStatus to Error and leaves the current list as it is.
 */
package com.netease.daxue.compose.main.main_news

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.model.NewsItemModel
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class NewPageVM: ViewModel() {
    companion object {

        fun updateLoadMoreStatus(
            vm: NewPageVM,
            count: Int?
        ) {
            // A null count is treated as 0. A page shorter than pageSize, such as 12 of 20, means
            // there is no further page, while exactly 20 keeps CanLoad.
            val c = count ?: 0
            if (c < vm.pageSize) {
                vm.loadMoreStatus.value = LoadMoreStatus.NoData
            } else {
                vm.loadMoreStatus.value = LoadMoreStatus.CanLoad
            }
        }
    }

    // 页码控制
    var pageIndex = 0

    // 数据
    val newsList = mutableStateListOf<NewsItemModel>()

    // 状态区
    val loading = MutableStateFlow(true)
    val pageStatus: MutableStateFlow<PageStatus> =
        MutableStateFlow(PageStatus.Init)
    val loadMoreStatus: MutableStateFlow<LoadMoreStatus> =
        MutableStateFlow(LoadMoreStatus.CanLoad)


    // 单页数据个数
    val pageSize = 20

    //网络请求获取数据
    fun refresh() {
        viewModelScope.launch {
            ApiFlows
                .requestFlow {
                    // Refresh always requests the first page, at offset 0.
                    ApiFlows
                        .getApiService()
                        .getFreeNewsPage(
                            0,
                            pageSize
                        )
                }.onStart {
                    // loading already starts as true, so this matters mainly on later refreshes
                    // after a completion has set it to false.
                    loading.value = true
                }
                .onCompletion {
                    loading.value = false
                }
                .collect { result ->
                    if (result.code == 200) {
                        pageIndex = 0
                        // Clearing before adding makes refresh replace the list rather than append
                        // to it, and null data leaves the list empty.
                        newsList.clear()
                        result.data?.let { newsList.addAll(it) }
                        updateLoadMoreStatus(this@NewPageVM, result.data?.size)
                        // This is checked after the list is filled, so an empty or null result
                        // gives NoData.
                        pageStatus.value = if (newsList.isEmpty())
                            PageStatus.NoData else PageStatus.Normal
                    } else {
                        pageStatus.value = PageStatus.Error
                    }
                }
        }
    }
}
