/*
 * Holds the home page's observable Compose state: header data, news list, refresh and load-more
 * flags, page status and four entrance animations. Loaders write into homeState and pageIndex, and
 * the companion helper turns a fetched item count into a load-more status.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.netease.daxue.app.LoadMoreStatus
import com.netease.daxue.app.PageStatus
import com.netease.daxue.model.ApiHomePage
import com.netease.daxue.model.NewsItemModel

class MainHomePageVM : ViewModel() {

    /**
     * Set back to 0 whenever home data loads successfully.
     */
    var pageIndex = 0

    var homeState by mutableStateOf(HomeState())
        private set

    val pageSize = 15


    class HomeState {
        var homeData by mutableStateOf<ApiHomePage?>(null)
        val newsList = mutableStateListOf<NewsItemModel>()
        var refreshing by mutableStateOf(true)
        var loadMoreStatus by mutableStateOf(LoadMoreStatus.CanLoad)
        var pageStatus by mutableStateOf(PageStatus.Init)

        // 下面四个动画用于首页动画，刷新时会重置
        var firstAnimatable by mutableStateOf (Animatable(0f))
        var secondAnimatable by mutableStateOf (Animatable(0f))
        var thirdAnimatable by mutableStateOf (Animatable(0f))
        var fourthAnimatable by mutableStateOf (Animatable(0f))

    }

    companion object {
        /**
         * A count below pageSize means no further page, and null counts as 0: 14 or null gives
         * NoData, 15 or more gives CanLoad.
         */
        fun updateLoadMoreStatus(vm: MainHomePageVM, integer: Int?) {
            val count = integer ?: 0
            if (count < vm.pageSize) {
                vm.homeState.loadMoreStatus = LoadMoreStatus.NoData
            } else {
                vm.homeState.loadMoreStatus = LoadMoreStatus.CanLoad
            }
        }
    }
}
