/*
 * Shows a pull-to-refresh list of messages that ends in a load-more footer, with all of its state
 * coming from a MessageVM. The busy flag and the load-more status are collected from the view
 * model's flows. Pulling the list calls refresh, tapping a row runs OpenMessageAction, and the
 * footer's callback calls loadMore. The messages themselves are passed in as mData and are not
 * read from the view model.
 */
package com.netease.daxue.compose.my.message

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
import com.netease.daxue.model.MessageModel
import messages.MessageItem
import navigation.LocalNavigation
import theme.AppTheme
import widget.SwipeRefresh

@Composable
fun MessageListPage(mData: List<MessageModel>, mVM: MessageVM) {
    // The navigator comes from the composition and is handed to each row's open action.
    val navigation = LocalNavigation.current

    val isLoading by mVM.isLoading.collectAsState()
    // Passed on as a State rather than delegated, so its value is read inside LoadMoreFooter and
    // not here.
    val loadMoreState = mVM.loadMoreStatus.collectAsState()
    SwipeRefresh(isLoading, mVM::refresh) { ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.primary),
            contentAlignment = Alignment.TopCenter
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background)
                    .padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 0.dp)
            ) {
                // One row per index into mData, and each row gets its own OpenMessageAction built
                // from that row's model.
                items(mData.size) { index ->
                    val model = mData[index]
                    model?.let {
                        MessageItem(it, OpenMessageAction(navigation, model, mVM))
                    }
                }
                // The footer is always the last item after every message row, and it still appears
                // when mData is empty.
                item {
                    LoadMoreFooter(loadMoreState, mVM)
                }
            }
        }
    }
}
