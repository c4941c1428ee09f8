/*
 * Shows a news list under pull-to-refresh, with a footer for loading more. The view model's
 * loading and loadMoreStatus flows are collected as state, so each new value recomposes the
 * refresh indicator and the footer. Pulling down calls refresh, tapping an item passes its url to
 * navigateToWeb, and the footer starts loadMore in the view model's coroutine scope.
 */
package com.netease.daxue.compose.main.main_news

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.compose.widget.refreshlayout.SwipeRefreshLayout
import com.netease.daxue.model.NewsItemModel
import com.netease.daxue.navigation.LocalNavigation
import kotlinx.coroutines.launch

@Composable
fun NewsPageList(mData: List<NewsItemModel>, mVM: NewPageVM) {
    val navigation = LocalNavigation.current
    val loading = mVM.loading.collectAsState()
    val loadMoreStatus = mVM.loadMoreStatus.collectAsState()
    SwipeRefreshLayout(loading.value, { mVM.refresh() }) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // Rows are looked up by index in the caller's mData without keys, so a change to
                // mData is matched to rows by position.
                items(mData.size) {
                    val model = mData[it]
                    NewsItem(model) {
                        // A tapped item with a null url does nothing.
                        model.url?.let { navigation.navigateToWeb(it) }
                    }
                }

                // Footer showing the load-more state; triggers loading of the next page
                item {
                    LoadMore(loadMoreStatus.value) {
                        // The coroutine runs in viewModelScope, so it keeps going if this list
                        // leaves the composition.
                        mVM.viewModelScope.launch {
                            mVM.loadMore()
                        }
                    }
                }
            }
        }
    }
}
