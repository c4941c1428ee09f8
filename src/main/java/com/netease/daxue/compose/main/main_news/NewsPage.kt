/*
 * Shows one news category by typeId, using a view model stored under that id, and chooses a
 * loading, error, no-data or list view from its list, loading flag and page status.
 */
package com.netease.daxue.compose.main.main_news

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.netease.daxue.app.PageStatus
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage

@Composable
fun NewsPage(
    typeId: Int, mVM: NewPageVM = androidx.lifecycle.viewmodel.compose.viewModel(
        key = typeId.toString(), factory = NewPageVMFactory(typeId)
    )
) = BasePage {
    val newsList = mVM.newsList
    val loading by mVM.loading.collectAsState()
    val pageStatus by mVM.pageStatus.collectAsState()

    if (newsList.isEmpty()) {
        // Starts a refresh whenever this empty branch enters composition or typeId changes, so a
        // list that empties again is refetched.
        LaunchedEffect(key1 = typeId) { mVM.refresh() }
    }
    if (newsList.isEmpty()) {
        if (loading) NewsPageLoading()
        else if (pageStatus == PageStatus.Error) ErrorPage { mVM.refresh() }
        else if (pageStatus == PageStatus.NoData) NoDataPage("") { mVM.refresh() }
    } else {
        NewsPageList(mData = newsList, mVM = mVM)
    }
}
