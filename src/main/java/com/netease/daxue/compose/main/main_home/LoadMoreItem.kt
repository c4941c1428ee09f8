/*
 * Renders the home list's load-more footer from the page state's status, and retries by running
 * LoadMoreJob in the view model's scope.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import kotlinx.coroutines.launch

class LoadMoreItem(private val pageState: MainHomePageVM.HomeState, private val mVM: MainHomePageVM) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading loadMoreStatus here recomposes this item whenever the status changes.
        LoadMore(pageState.loadMoreStatus,onRetry = {
            mVM.viewModelScope.launch {
                LoadMoreJob(mVM)
            }
        } )
    }

}
