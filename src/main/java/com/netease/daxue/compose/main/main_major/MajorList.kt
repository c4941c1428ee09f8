/*
 * Renders a scrollable list of Major entries backed by MajorVM: an optional ad row first, one
 * MajorItem per entry, then a LoadMore footer. The view model's refreshing and loadMoreStatus
 * flows drive recomposition, and a refresh scrolls the list back to its top. In compare mode, a
 * tap toggles the entry's isSelect flag and its membership in mVM.selectedMajors, capped at three;
 * otherwise it opens a detail web page and records a tracking event. The footer callback builds
 * request parameters from mVM.searchParams and starts the next page fetch in the view model's
 * scope.
 */
package com.netease.daxue.compose.main.main_major

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import com.netease.daxue.compose.main.main_home.ADItem
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.manager.SwitchCache
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.Major
import com.netease.daxue.navigation.LocalNavigation
import kotlinx.coroutines.launch
import lifecycle.GalaxyInitializer

@Composable
fun MajorList(mList: List<Major>, mVM: MajorVM, mIsCompare: MutableState<Boolean>, state: LazyListState = rememberLazyListState()) {
    val navigation = LocalNavigation.current
    val refreshing by mVM.refreshing.collectAsState()
    val loadMoreStatus by mVM.loadMoreStatus.collectAsState()
    if (refreshing) {
        // The effect is keyed on refreshing and composed only while it is true, so it restarts
        // when each refresh begins and scrolls once per refresh.
        LaunchedEffect(key1 = refreshing) {
            state.scrollToItem(0)
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        LazyColumn(modifier = Modifier.fillMaxSize(), state = state) {
            // The ad row is added only when this slot of SwitchCache.advertiseItems holds a value;
            // otherwise the list starts with the first major.
            SwitchCache.advertiseItems[3]?.let {
                item {
                    // Logged-out users go to the login page instead of the smart filters screen.
                    ADItem(it) {
                        if (!UserManager.isLoggedIn()) {
                            navigation.navigateTo("login_page")
                        } else {
                            navigation.navigateToSmartFilters()
                        }
                    }
                }
            }
            items(mList.size) {
                mList[it].apply {
                    MajorItem(
                        model = this,
                        isCompare = mIsCompare.value,
                        isCanSelect = mVM.selectedMajors.size < 3,
                        onClick = {
                            if (mIsCompare.value) {
                                // isSelect and selectedMajors change together so the flag always
                                // matches list membership; deselecting is never blocked.
                                if (this.isSelect) {
                                    mVM.selectedMajors.remove(this)
                                    this.isSelect = false
                                } else {
                                    // Backs up isCanSelect: with three majors already selected,
                                    // tapping a fourth returns without changing anything.
                                    if (mVM.selectedMajors.size >= 3) return@MajorItem
                                    this.isSelect = true
                                    mVM.selectedMajors.add(this)
                                }
                            } else {
                                navigation.navigateToWeb("https://app.example/offline/major.html?id=${this.majorId}&navhidden=1")

                                GalaxyInitializer.trackEvent("major_list", "专业详情页")
                            }
                        }
                    )
                }
            }
            item {
                LoadMore(loadMoreStatus = loadMoreStatus) {
                    // Only non-null filter values are sent with the next page request
                    val params = LinkedHashMap<String, String>()
                    for ((key, value) in mVM.searchParams) {
                        if (value != null) {
                            params[key] = value
                        }
                    }
                    // Runs in viewModelScope, so the fetch is not tied to this composable's
                    // lifetime.
                    mVM.viewModelScope.launch {
                        mVM.loadMoreCoroutine(params)
                    }
                }
            }
        }
    }
}
