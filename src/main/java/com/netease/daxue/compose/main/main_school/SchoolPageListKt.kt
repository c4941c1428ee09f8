/*
 * Renders the school page's scrollable list: an optional ad row, one row per school, then a
 * load-more footer. Scroll reset and footer status come from SchoolVM flows. In compare mode,
 * tapping a row toggles it in the view model's selectableSchools, capped at three. Otherwise,
 * tapping opens that school's page and logs a tracking event.
 */
package com.netease.daxue.compose.main.main_school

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
import com.netease.daxue.compose.main.main_home.ADItem
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.manager.SwitchCache
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.School
import com.netease.daxue.navigation.LocalNavigation
import lifecycle.GalaxyInitializer

@Composable
fun SchoolList(
    mList: List<School>,
    mVM: SchoolVM,
    mIsCompare: MutableState<Boolean>,
    state: LazyListState = rememberLazyListState(),
) {
    val navigator = LocalNavigation.current
    val conditionReady by mVM.conditionReady.collectAsState()
    val loadMoreStatus by mVM.loadMoreStatus.collectAsState()

    // The effect exists only while conditionReady is true and is keyed on it. Each time the flag
    // turns true again, the list jumps back to the first item.
    if (conditionReady) {
        LaunchedEffect(conditionReady) { state.scrollToItem(0) }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        LazyColumn(modifier = Modifier.fillMaxSize(), state = state) {
            /**
             * 广告
             * 大学
             *
             * */
            val switchConfig = SwitchCache.switchConfig
            val adConfig = SwitchCache.advertiseItems[2]
  
            // The ad row is added only when the cache holds an entry for this key. With none, the
            // list starts directly at the schools.
            adConfig?.let {
                item {
                    ADItem(adConfig) {
                      // Users who are not logged in go to the login page and do not reach the
                      // smart filters.
                      if(!UserManager.isLoggedIn()){
                        navigator.navigateTo("login_page")
                        return@ADItem 
                      } 
                        navigator.navigateToSmartFilters()
                    }
                }
            }

            items(mList.size) { index ->
                val school = mList[index]
                // isCanSelect turns false once three schools are held. The click handler below
                // enforces the same cap on its own.
                SchoolItem(
                    school,
                    mIsCompare.value,
                    isCanSelect = mVM.selectableSchools.size < 3,
                    onClick = {
                        if (mIsCompare.value) {
                            // The model's isSelect flag and its presence in selectableSchools
                            // change together. For example, with three selected, tapping an
                            // unselected school does nothing, while tapping a selected one drops
                            // the count to two.
                            if (school.isSelect) {
                                mVM.selectableSchools.remove(school)
                                school.isSelect = false
                            } else if (mVM.selectableSchools.size < 3) {
                                school.isSelect = true
                                mVM.selectableSchools.add(school)
                            }
                        } else {
                            /**
                             * 大学列表 -> 大学
                             */
                            navigator.navigateToUniversity(school.schoolId, null)

                            GalaxyInitializer.trackEvent("university_list", "\u5927\u5b66\u8be6\u60c5\u9875")
                        }
                    }
                )
            }

            item {
                // The footer reflects the collected loadMoreStatus, and its action calls refresh
                // on the view model.
                LoadMore(loadMoreStatus) {
                    mVM.refresh()
                }
            }
        }


    }
}
