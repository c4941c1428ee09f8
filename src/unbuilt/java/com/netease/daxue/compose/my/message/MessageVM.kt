/*
 * Pages through messages from messageApi in blocks of 20 and exposes them, with loading, page and
 * load-more states, for the UI. Construction runs refresh, which resets pageIndex to 0 and
 * replaces the list. loadMore appends the next block at offset (pageIndex + 1) * pageSize. Both
 * use updateLoadMoreStatus, which marks the end when a response has fewer than pageSize items.
 */
package com.netease.daxue.compose.my.message

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.model.MessageModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import api.messageApi
import api.requestFlow

class MessageVM : ViewModel() {
    /**
     * Index of the last loaded page; a request's offset is a page index times pageSize.
     */
    private var pageIndex = 0
    private val pageSize = 20

    val messages = mutableStateListOf<MessageModel>()
    val isLoading = MutableStateFlow(true)
    val pageStatus = MutableStateFlow(PageStatus.Init)
    val loadMoreStatus = MutableStateFlow(LoadMoreStatus.CanLoad)

    init {
        refresh()
    }

    // Reloads the first page of messages.
    fun refresh() {
        viewModelScope.launch {
            requestFlow {
                // Resetting inside the request block makes the offset below always 0.
                pageIndex = 0
                messageApi().getMessages(pageIndex * pageSize, pageSize)
            }.onStart { isLoading.value = true }
            .onCompletion { isLoading.value = false }
            .collect {
                if (it.code == 200) {
                    // Cleared only after a success, so a failed refresh keeps the old list on
                    // screen.
                    messages.clear()
                    it.data?.let { data -> messages.addAll(data) }
                    updateLoadMoreStatus(it.data?.size)
                    pageStatus.value = if (messages.isEmpty()) PageStatus.NoData else PageStatus.Normal
                } else {
                    pageStatus.value = PageStatus.Error
                }
            }
        }
    }

    // Appends the page after those loaded; pageIndex moves on only on success, so a failed load
    // asks for the same page again.
    fun loadMore() {
        viewModelScope.launch {
            requestFlow {
                messageApi().getMessages((pageIndex + 1) * pageSize, pageSize)
            }.onStart { loadMoreStatus.value = LoadMoreStatus.Loading }
            .collect {
                if (it.code == 200) {
                    pageIndex++
                    it.data?.let { data -> messages.addAll(data) }
                    updateLoadMoreStatus(it.data?.size)
                } else {
                    loadMoreStatus.value = LoadMoreStatus.Error
                }
            }
        }
    }

    private fun updateLoadMoreStatus(size: Int?) {
        // A null or short page ends paging: 13 items < 20 gives NoData, while exactly 20 gives
        // CanLoad.
        loadMoreStatus.value = if ((size ?: 0) < pageSize) LoadMoreStatus.NoData else LoadMoreStatus.CanLoad
    }
}
