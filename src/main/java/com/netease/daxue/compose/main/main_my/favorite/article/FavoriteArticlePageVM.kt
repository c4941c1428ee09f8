/*
 * ViewModel holding Compose state for a list of saved articles. It loads the first page on
 * creation and watches a shared focus-state flow to keep that list in step. Article-type events
 * with a false state remove the matching item in place. Events with a true state only raise a
 * pending flag, so the UI can offer a refresh. refresh replaces the list with the first page and
 * clears that flag.
 */
package com.netease.daxue.compose.main.main_my.favorite.article

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.model.NewsItemModel
import com.netease.daxue.network.ApiFlows
import com.netease.daxue.network.ApiService
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class FavoriteArticlePageVM : ViewModel() {

    /**
     * One state object lives for the whole ViewModel; its fields are state holders the UI reads
     * directly, so updates change the fields rather than the object.
     */
    private val uiState = mutableStateOf(FavoriteArticleUiState())
    fun getUiState() = uiState.value

    /**
     * A page shorter than this means no further pages exist.
     */
    private val pageSize = 20

    class FavoriteArticleUiState {
        val articles = mutableStateListOf<NewsItemModel>()

        val refreshing = mutableStateOf<Boolean>(false)
        val pageStatus = mutableStateOf(PageStatus.Init)
        val loadMoreStatus = mutableStateOf(LoadMoreStatus.CanLoad)
        val listState = LazyListState()
        val hasPendingUpdate = mutableStateOf(false)

        val loaded = mutableStateOf(false)
    }

    init {
        refresh()
        viewModelScope.launch {
            // The first emission is skipped; only later focus changes are handled
            FocusManager2.focusState.drop(1).collect { focusEvent ->
                focusEvent ?: return@collect
                // Events for other favorite types are ignored.
                if (focusEvent.type != FavoriteType.ARTICLE.code) {
                    return@collect
                }
                focusEvent.state ?: return@collect
                if (!focusEvent.state) {
                    // todo*** 当没有数据的时候置成带新判断
                    val index = getUiState().articles.find { it.id.toString() == focusEvent.id }
                    getUiState().articles.remove(index)
                    // When the last item is removed, the page switches to the empty state.
                    if (getUiState().articles.isEmpty()) {
                        getUiState().pageStatus.value = PageStatus.NoData
                    }
                } else {
                    // A new favorite is not inserted here; the list is only marked stale until the
                    // next refresh.
                    getUiState().hasPendingUpdate.value = true
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            ApiFlows.requestFlow {
                // A null focusId asks for the first page, which replaces the whole list.
                ApiService.FavoriteRequests.fetchFavoriteArticles(service = ApiFlows.getApiService(), focusId = null)
            }
                .onStart { getUiState().refreshing.value = true }
                .onCompletion { getUiState().refreshing.value = false }
                .collect { response ->
                    if (response.code == 200) {
                        val uiState = getUiState()
                        uiState.articles.clear()
                        uiState.articles.addAll(response.data ?: listOf())
                        // For example, 20 items gives CanLoad, while 7 items or null data gives
                        // NoData.
                        updateLoadMoreStatus(response.data?.size)
                        uiState.pageStatus.value =
                            if (uiState.articles.isEmpty()) {
                                PageStatus.NoData
                            } else {
                                PageStatus.Normal
                            }
                        uiState.loaded.value = true
                    } else {
                        // On a non-200 code the articles already shown are kept and only the page
                        // status changes.
                        getUiState().pageStatus.value = PageStatus.Error
                    }
                }
        }
        // This runs right after the coroutine is launched, before the request finishes, so the
        // flag is cleared even if the request later fails.
        getUiState().hasPendingUpdate.value = false
    }

    fun updateLoadMoreStatus(size: Int?) {
        val target = size ?: 0
        getUiState().loadMoreStatus.value = if (target < pageSize) LoadMoreStatus.NoData else LoadMoreStatus.CanLoad
    }
}
