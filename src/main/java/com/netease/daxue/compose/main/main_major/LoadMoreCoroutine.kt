/*
 * Fetches the next page of majors for MajorVM and appends it to the list, first setting the
 * load-more status to loading.
 */
package com.netease.daxue.compose.main.main_major

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.network.getApiService
import com.netease.daxue.network.requestFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun MajorVM.loadMoreCoroutine(requestMap: Map<String, String>) {
    // Offset of the next page is (page + 1) * pageSize
    requestFlow { getApiService().getMajorPage(pageSize * (page + 1), pageSize, requestMap) }
        .onStart {
            loadMoreStatus.value = LoadMoreStatus.Loading
        }.onCompletion {

        }.collect {
            if (it.code == 200) {
                // The page advances only on success, so a failed request retries the same offset;
                // with pageSize 20 and page 0, offset 20 is fetched and page becomes 1.
                page++
                it.data?.result?.let { it1 -> majors.addAll(it1.filterNotNull()) }
                // This passes the raw result count, possibly null, rather than the count left
                // after nulls are removed.
                updateLoadMoreStatus(it.data?.result?.size)
                markSelectedMajors(majors)
            } else {
                loadMoreStatus.value = LoadMoreStatus.Error
            }
        }
}
