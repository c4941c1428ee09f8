/*
 * Fills the home page's lazy list in a fixed order: a header from the page data, a shared item, an
 * optional advertisement, the special recommendation section, a section heading, one row per news
 * entry and a trailing load-more row. Each item passes its scope to a content object that draws
 * it.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.netease.daxue.manager.SwitchCache
import com.netease.daxue.model.AdvertiseItemVo
import com.netease.daxue.model.ApiHomePage
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator

class HomePageItemsBuilder(
    private val pageState: MainHomePageVM.HomeState,
    private val mData: ApiHomePage,
    private val userState: State<UserModel?> ,
    private val navigation: AppNavigator,
    private val switchTab: (Int)->Unit,
    private val mVM: MainHomePageVM ) : (LazyListScope) -> Unit
{


    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            HomePageListItemContent(mData, pageState)(this)
        }

        lazyListScope.item(content = HomePageListComposables.homePageItemLambda)
        // The ad row is added only when advertiseItems[1] yields a non-null item.
        SwitchCache.advertiseItems[1]?.let { item: AdvertiseItemVo ->
            lazyListScope.item {
                AdvertiseItemContent(item, userState = userState, navigation = navigation)(this)
            }
        }
        lazyListScope.item {
            SpecialRecommendSection(mData, switchTab)(this)
        }


        // News rows are counted when the builder runs, so an empty list leaves just the heading
        // and load-more row.
        val items = pageState.newsList
        lazyListScope.item(content = HomePageListComposables.homePageSectionLambda)

        lazyListScope.items(items.size, key = null, contentType = { null }, itemContent = {
            NewsItemsContent(items, navigation)(this, it)
        })

        lazyListScope.item {
            LoadMoreItem(pageState, mVM)(this)
        }

    }

}
