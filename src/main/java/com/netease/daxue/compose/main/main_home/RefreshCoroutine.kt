/*
 * Fetches the home page and copies a successful response into the view model's state. run raises
 * the refreshing flag at start only for a pull refresh and clears it when the flow ends, also on
 * failure. Each response goes to HomeDataCollector, where code 200 replaces data, list and ad
 * cache, and any other code marks the page as errored.
 */
package com.netease.daxue.compose.main.main_home

import com.netease.daxue.app.PageStatus
import com.netease.daxue.manager.SwitchCache
import com.netease.daxue.model.ApiBase
import com.netease.daxue.model.ApiHomePage
import com.netease.daxue.network.ApiFlows
import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class RefreshCoroutine(private val vm: MainHomePageVM, private val isRefresh: Boolean) {

    suspend fun run() {
        ApiFlows.requestFlow(requester = {
            ApiFlows.apiService.getHomePage()
        })
            .onStart { if (isRefresh) vm.homeState.refreshing = true }
            .onCompletion { vm.homeState.refreshing = false }
            .collect(HomeDataCollector(vm, isRefresh))
    }

    class HomeDataCollector(
        val vm: MainHomePageVM,
        private val isRefresh: Boolean
    ) : FlowCollector<ApiBase<ApiHomePage>> {
        override suspend fun emit(value: ApiBase<ApiHomePage>) {
            if (value.code == 200) {
                vm.homeState.homeData = value.data
                vm.pageIndex = 0
                // Clearing first makes a success replace the list rather than append, matching
                // pageIndex going back to 0.
                vm.homeState.newsList.clear()
                value.data?.cmsDocList?.let {
                    vm.homeState.newsList.addAll(it.filterNotNull())
                }
                vm.homeState.pageStatus = PageStatus.Normal

                // The count is taken before nulls are dropped, so 15 entries with one null still
                // give CanLoad.
                val count = value.data?.cmsDocList?.size
                MainHomePageVM.updateLoadMoreStatus(vm, count)


                // Ads are keyed by position as an Int; null ads or positions are skipped, and a
                // later ad with the same position replaces an earlier one.
                SwitchCache.advertiseItems.clear()
                value.data?.advertiseVos?.forEach { ad ->
                    ad?.position?.let { it1 -> SwitchCache.advertiseItems.put(it1.toInt(), ad) }
                }

                // Fresh Animatables at 0 let the entrance animations play again.
                if (isRefresh){
                    // 更新首页情况下刷新动画
                    vm.homeState.firstAnimatable = Animatable(0f)
                    vm.homeState.secondAnimatable = Animatable(0f)
                    vm.homeState.thirdAnimatable = Animatable(0f)
                    vm.homeState.fourthAnimatable = Animatable(0f)

                }
            } else {
                vm.homeState.pageStatus = PageStatus.Error
            }
        }
    }
}
