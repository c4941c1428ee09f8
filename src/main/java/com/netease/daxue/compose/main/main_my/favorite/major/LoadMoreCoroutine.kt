package com.netease.daxue.compose.main.main_my.favorite.major

import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.network.ApiFlows

suspend fun FavoriteMajorPageVM.loadMore() {
    ApiFlows.requestFlow {
        // The last item's focusId is the paging cursor; null when nothing is loaded.
        ApiFlows.apiService.fetchFavoriteMajors(
            focusId = uiState.favoriteMajors.lastOrNull()?.focusId
        )
    }.collect {
        if (it.code == 200) {
            it.data?.let { majors -> uiState.favoriteMajors.addAll(majors) }
            updateLoadMoreStatus(it.data?.size)
            // Runs after appending so new majors get marked too.
            markSelectedMajors(uiState.favoriteMajors)
        }
        else {
            uiState.loadMoreStatus = LoadMoreStatus.Error
        }
    }

}
