/*
 * Shows the user's favorited articles from the shared UI state of FavoriteArticlePageVM, choosing
 * among a loading view, an error page, an empty page and the article list. Refreshing goes through
 * the view model, while load-more fetches the next page here and appends it to the same articles
 * list. The flags hasPendingUpdate, loaded, refreshing, pageStatus and loadMoreStatus in that
 * state decide what is drawn and when effects run.
 */
package com.netease.daxue.compose.main.main_my.favorite.article

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_news.NewsPageLoading
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.R
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun FavoriteArticlePage() {
    val vm = viewModel<FavoriteArticlePageVM>()
    val state = vm.getUiState()

    // Keyed on Unit, so it runs once per entry into composition and refreshes only when the state
    // flags a pending update.
    LaunchedEffect(Unit) {
        if (state.hasPendingUpdate.value) {
            vm.refresh()
        }
    }

    if (state.loaded.value) {
        // Scrolls the list back to the top once after a load, then clears loaded so this block
        // leaves composition and does not scroll again.
        LaunchedEffect(Unit) {
            state.listState.scrollToItem(0, 0)
            state.loaded.value = false
        }
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .background(AppTheme.refreshTextStyle.pageBackground),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // While refreshing, the loading view is shown even if an earlier error is recorded;
            // any other page status with an empty list draws nothing.
            if (state.articles.isEmpty()) {
                if (state.refreshing.value) {
                    NewsPageLoading()
                } else if (state.pageStatus.value == PageStatus.Error) {
                    ErrorPage {
                        vm.refresh()
                    }
                } else if (state.pageStatus.value == PageStatus.NoData) {
                    NoDataPage("", 2131231159)
                }
            } else {
                FavoriteArticlePageList(state, refresh = {
                    vm.refresh()
                }, loadMore = {
                    // Load the page that follows the last article already shown
                    vm.viewModelScope.launch {
                        // The page cursor is the focusId of the last shown article, or null when
                        // the list is empty.
                        ApiFlows.requestFlow {
                            ApiService.FavoriteRequests.fetchFavoriteArticles(
                                ApiFlows.getApiService(),
                                vm.getUiState().articles.lastOrNull()?.focusId
                            )
                        }.collect {
                            // On success the returned items are appended, and the load-more status
                            // gets their count, or null when data is missing; any other code sets
                            // Error.
                            if (it.code == 200) {
                                val items = it.data
                                if (items != null) {
                                    vm.getUiState().articles.addAll(items)
                                }
                                vm.updateLoadMoreStatus(items?.size)
                            } else {
                                vm.getUiState().loadMoreStatus.value = LoadMoreStatus.Error
                            }
                        }
                    }
                }
                )
            }
        }
    }
}
