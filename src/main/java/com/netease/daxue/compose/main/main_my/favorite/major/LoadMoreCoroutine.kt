/*
 * Fetches the next page of favorite majors, using the last loaded item's focusId as a cursor, then
 * appends the results to the UI list and updates the load-more status; a non-200 code sets the
 * status to Error.
 */
package com.netease.daxue.compose.main.main_my.favorite.major

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService

suspend fun FavoriteMajorPageVM.loadMore() {
    ApiFlows.requestFlow {
        // An empty list makes lastOrNull return null, so the request is sent with a null cursor.
        ApiService.FavoriteRequests.fetchFavoriteMajors(
            ApiFlows.getApiService(),
            uiState.value.favoriteMajors.lastOrNull()?.focusId
        )
    }.collect {
        if (it.code == 200) {
            it.data?.let { majors -> uiState.value.favoriteMajors.addAll(majors) }
            // This runs even when data is null, and then passes a null size.
            updateLoadMoreStatus(it.data?.size)
            markSelectedMajors(uiState.value.favoriteMajors)
        }
        else {
            uiState.value.loadMoreStatus.value = LoadMoreStatus.Error
        }
    }

}
