/*
 * Renders a pull-to-refresh message list whose spinner and footer follow the isLoading and
 * loadMoreStatus flows of MessageVM, while the rows come from the mData list passed in. Swiping
 * down calls mVM.refresh(). Tapping a message with redirectType 1 opens its link in the web view,
 * requests its details in a coroutine, and marks the model as read. A trailing footer shows the
 * load-more status, and its retry action starts loadMoreCoroutine.
 */
package com.netease.daxue.compose.main.main_my.message

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.compose.widget.refreshlayout.SwipeRefreshLayout
import com.netease.daxue.model.MessageModel
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun MessageListPage(mData: List<MessageModel>, mVM: MessageVM) {
    val navigation = LocalNavigation.current
    // collectAsState recomposes this page whenever the flow emits, so the refresh spinner follows
    // the view model's loading state.
    val isLoading by mVM.isLoading.collectAsState()
    val loadMoreStatus by mVM.loadMoreStatus.collectAsState()

    val colors = AppTheme.refreshTextStyle
    SwipeRefreshLayout(isRefreshing = isLoading, onRefresh = { mVM.refresh() }) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.pageBackground),
            contentAlignment = Alignment.TopCenter
        ) {
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .background(colors.listBackground)
                .padding(horizontal = 18.dp, vertical = 0.dp), content = {
                items(mData.size) { index ->
                    mData[index]?.let { model ->
                        MessageItem(model = model) {
                            // Only messages with redirect type 1 open their link and get marked as read
                            if (model.redirectType == 1) {
                                model.msgLink?.let { navigation.navigateToWeb(it) }
                                model.msgLogId?.let {
                                    // Launched in viewModelScope rather than a composition scope,
                                    // so the request continues even if this item leaves the
                                    // composition.
                                    mVM.viewModelScope.launch {
                                        getMessageInfoCoroutine(msgId = it.toLong(), vm = mVM)
                                    }
                                }
                                // Set right away on the shared model, without waiting for the
                                // request launched above.
                                model.isRead = true
                            }
                        }
                    }
                }
                item {
                    // A single footer item placed after all messages, so it always renders last in
                    // the list.
                    LoadMore(loadMoreStatus = loadMoreStatus, onRetry = {
                        mVM.viewModelScope.launch {
                            loadMoreCoroutine(vm = mVM)
                        }
                    })
                }
            })
        }
    }
}
