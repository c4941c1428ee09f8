/*
 * Supplies the LazyColumn item body for the home page. invoke ignores the item scope and renders
 * HomeHeader with the page, the state's firstAnimatable and the HomeState itself.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.netease.daxue.compose.main.main_home.MainHomePageVM.HomeState
import com.netease.daxue.model.ApiHomePage

/**
 * LazyColumn 的 item 内容块
 */
class HomePageListItemContent(
    private val page: ApiHomePage,
    private val pageState: HomeState
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        HomeHeader(page, pageState.firstAnimatable,pageState)

    }
}
