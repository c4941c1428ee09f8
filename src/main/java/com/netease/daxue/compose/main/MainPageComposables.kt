/*
 * Supplies composable lambdas for the main screens. Content lambdas draw a page body inside a
 * BoxScope. Route lambdas take a NavBackStackEntry and wrap that body in GalaxyPage with a tag, a
 * PageInfo and isAutoDu set. The university route reads a "Filter" map from the entry before
 * building its page.
 */
package com.netease.daxue.compose.main

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.netease.daxue.compose.base.GalaxyPage
import com.netease.daxue.compose.main.main_major.MainMajorPage
import com.netease.daxue.compose.main.main_my.MyPage
import com.netease.daxue.compose.main.main_school.MainSchoolPage
import com.netease.daxue.model.PageInfo

object MainPageComposables {

    val previewContent: @Composable (BoxScope.() -> Unit) = {
        MainPage()
    }

    val universityRoute: @Composable ((NavBackStackEntry) -> Unit) = { backStackEntry ->
        UniversityRouteComposable(backStackEntry)
    }

    val majorContent: @Composable (BoxScope.() -> Unit) = { MainMajorPage() }

    val majorRoute: @Composable ((NavBackStackEntry) -> Unit) = { MajorRouteComposable(it) }

    val myContent: @Composable (BoxScope.() -> Unit) = { MyPage() }

    val myRoute: @Composable ((NavBackStackEntry) -> Unit) = { MyRouteComposable(it) }

    @Composable
    private fun UniversityRouteComposable(backStackEntry: NavBackStackEntry) {
        // The as? cast gives null when the argument is missing or is not a Map, and MainSchoolPage
        // then receives null. The cast checks only for Map, not its key and value types.
        val filter = backStackEntry.arguments?.getSerializable("Filter") as? Map<String, String>
        // The arguments are cleared after the read, so any later run of this function for the same
        // entry reads null as the filter.
        backStackEntry.arguments?.clear()
        GalaxyPage(
            tag = "大学",
            pageInfo = PageInfo("大学"),
            isAutoDu = true,
            content = {
                MainSchoolPage(filter)
            }
        )
    }

    @Composable
    private fun MajorRouteComposable(it: NavBackStackEntry) {
        // Reuses the majorContent lambda, so the major body stays the same wherever that value is
        // used. The entry parameter is never read.
        GalaxyPage(
            tag = "专业",
            pageInfo = PageInfo("专业"),
            isAutoDu = true,
            content = majorContent
        )
    }

    @Composable
    private fun MyRouteComposable(it: NavBackStackEntry) {
        GalaxyPage(
            tag = "我的",
            pageInfo = PageInfo("我的"),
            isAutoDu = true,
            content = myContent
        )
    }
}
