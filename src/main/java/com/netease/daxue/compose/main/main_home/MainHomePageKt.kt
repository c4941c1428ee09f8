/*
 * Shows the home tab: one refresh on entry, then a loading, empty or error view while no home data
 * exists, otherwise the list, with the entry dialog always requested.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.netease.daxue.app.PageStatus
import com.netease.daxue.app.Timing
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.compose.widget.ErrorPage
import com.netease.daxue.compose.widget.NoDataPage
import com.netease.daxue.manager.dialog.PopDialog
import kotlinx.coroutines.launch

@Composable
/**
 * 主页的tab
 */
fun MainHomePage(switchTab: (index: Int) -> Unit = {}) = BasePage {
    val vm = viewModel<MainHomePageVM>()
    val pageState = vm.homeState

    // The Unit key runs this once per entry into composition; viewModelScope keeps the refresh
    // running if the page leaves composition.
    LaunchedEffect(key1 = Unit) {
        // Read before launching, so re-entering with existing data refreshes with false.
        val isFirstRequest = pageState.homeData == null
        vm.viewModelScope.launch {
            RefreshCoroutine(vm, isFirstRequest).run()
        }
    }

    if(pageState.homeData == null) {
        if(pageState.refreshing) {
            HomePageLoading()
        } else {
            when(pageState.pageStatus) {
                PageStatus.NoData -> NoDataPage()
                // Retry always refreshes as a first request, since no home data exists in this
                // branch.
                PageStatus.Error -> ErrorPage {
                    vm.viewModelScope.launch {
                        RefreshCoroutine(vm, true).run()
                    }
                }
                else -> {

                }
            }
        }
    } else {
        pageState.homeData?.let {
            HomePageList(it, vm, switchTab)
        }
    }

    PopDialog(Timing.ENTER_INDEX.timing)
}
