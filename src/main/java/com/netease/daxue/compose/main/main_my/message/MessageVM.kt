/*
 * Loads the first page of messages from the API and exposes the list and its loading, page and
 * load-more states to the UI. Construction calls refresh, which collects a request flow in
 * viewModelScope. onStart and onCompletion bracket isLoading around the request. A 200 response
 * replaces messages and then sets the load-more and page status from it. Any other code sets only
 * the Error status and leaves the current messages in place.
 */
package com.netease.daxue.compose.main.main_my.message

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.model.MessageModel
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class MessageVM: ViewModel() {
    var pageIndex: Int = 0
    val messages = mutableStateListOf<MessageModel>()
    val isLoading = MutableStateFlow(true)
    val pageStatus = MutableStateFlow(PageStatus.Init)
    val loadMoreStatus = MutableStateFlow(LoadMoreStatus.CanLoad)
    val pageSize:Int = 20

    init {
        // Starts a first load as soon as the view model is built, with no call needed from the UI.
        refresh()
    }

    // A page shorter than pageSize means there is nothing more to load
    fun updateLoadMoreStatus(size: Int?) {
        // A null size counts as zero, so missing data yields NoData; with pageSize 20, 20 items
        // gives CanLoad and 19 gives NoData.
        val s = size ?: 0
        loadMoreStatus.value = if (s < pageSize) {
            LoadMoreStatus.NoData
        } else {
            LoadMoreStatus.CanLoad
        }
    }

    fun refresh(){
        viewModelScope.launch {
            ApiFlows.requestFlow {
                val api = ApiFlows.getApiService()
                // offset is an item offset, not a page number; a refresh always sends 0.
                api.getMessagePage(offset = 0, limit = pageSize)
            }.onStart {
                isLoading.value = true
            }.onCompletion {
                isLoading.value = false
            }.collect { res ->
                if (res.code == 200) {
                    // Resets the page index to zero together with the list.
                    pageIndex = 0
                    messages.clear()
                    res.data?.let {
                        messages.addAll(it)
                    }
                    updateLoadMoreStatus(res.data?.size)
                    pageStatus.value = if (messages.isNotEmpty()) {
                        PageStatus.Normal
                    } else {
                        PageStatus.NoData
                    }
                } else {
                    pageStatus.value = PageStatus.Error
                }
            }
        }
    }
}
