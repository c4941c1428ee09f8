/*
 * Renders the list footer by handing LoadMoreItem the current load-more status and a callback that
 * calls MessageVM.loadMore.
 */
package com.netease.daxue.compose.my.message

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.netease.daxue.app.LoadMoreStatus
import widget.LoadMoreItem

@Composable
fun LoadMoreFooter(loadMoreState: State<LoadMoreStatus>, mVM: MessageVM) {
    LoadMoreItem(
        loadMoreState.value,
        LoadMoreAction(mVM)
    )
}
