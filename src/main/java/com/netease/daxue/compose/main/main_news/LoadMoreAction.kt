/*
 * Adds a suspend loader to NewPageVM that requests the page after pageIndex, appends its items to
 * newsList and sets loadMoreStatus to Loading, then to an outcome.
 */
package com.netease.daxue.compose.main.main_news

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.network.getApiService
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

// 请求下一页新闻，成功后追加到列表并更新加载状态
internal suspend fun NewPageVM.loadMore() {
    // The first argument is (pageIndex + 1) * pageSize, so with pageIndex 0 and pageSize 20 it is
    // 20.
    requestFlow { getApiService().getFreeNewsPage((pageIndex + 1) * pageSize, pageSize) }
        .onStart { loadMoreStatus.value = LoadMoreStatus.Loading }
        .onCompletion {}
        .collect { response ->
            if (response.code == 200) {
                // pageIndex advances only on code 200, so a failed call asks for the same page
                // next time.
                ++pageIndex
                response.data?.let { newsList.addAll(it) }
                NewPageVM.updateLoadMoreStatus(this, response.data?.size)
            } else {
                loadMoreStatus.value = LoadMoreStatus.Error
            }
        }
}
