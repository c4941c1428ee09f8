/*
 * Shows the user's favorited schools as a pull-to-refresh lazy list of swipeable rows, ending in a
 * load-more footer. The caller supplies the refresh and loadMore callbacks, while pageState
 * supplies the refreshing flag, scroll state, school rows, the chosen set and the footer status.
 * Swiping a row reveals an unfavorite button, which sends a logged-out user to the login route and
 * otherwise calls FocusManager2.focusOff for that school. In selecting mode, swiping is disabled
 * and taps toggle a school in favoriteSchools, up to three; outside it, a tap opens the university
 * page.
 */
package com.netease.daxue.compose.main.main_my.favorite.school

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.compose.main.main_school.SchoolItem
import com.netease.daxue.compose.widget.SwipeItem
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.compose.widget.refreshlayout.SwipeRefreshLayout
import theme.AppTheme
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalNavigation

/**
 * The opt-in is needed for Modifier.animateItemPlacement on each row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteSchoolList(
    pageState: FavoriteSchoolPageVM.PageState,
    refresh: ()->Unit,
    loadMore: () -> Unit
) {

    // Read during composition so the non-composable click lambdas below can still navigate.
    val navigation = LocalNavigation.current

    // One holder, created once and starting at 0, is handed to every row's SwipeItem as its
    // key, so all rows share it.
    val hasHideMenu = remember {
        mutableStateOf(0L)
    }

    // Reading .value here makes this composable recompose whenever the refreshing flag changes.
    val isRefreshing = pageState.isRefreshing.value

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,//垂直居中
        horizontalAlignment = Alignment.Start,//水平居左
    ) {
        SwipeRefreshLayout(isRefreshing, { refresh() }, Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter,

                ){
                LazyColumn(modifier = Modifier.fillMaxSize(), state = pageState.listState) {

                    // Keys must be unique in a LazyColumn, so two rows with the same schoolId
                    // would fail. Stable keys also let animateItemPlacement follow a row when
                    // others are removed.
                    items(
                        pageState.schools, key = {
                            "${it.schoolId}"
                        }
                    ) { school ->


                        SwipeItem(modifier = Modifier.animateItemPlacement(),
                            swipeContent = {
                                val interactionSource = remember { MutableInteractionSource() }
                               Box(
                                   modifier = Modifier
                                       .background(AppTheme.colors.background)
                                       .width(60.dp)
                                       .fillMaxHeight()
                                       .clickable(
                                           interactionSource = interactionSource, indication = null
                                       ) {
                                           // A logged-out user is only sent to the login route,
                                           // and nothing is unfavorited.
                                           if (!UserManager.isLoggedIn()) {
                                               navigation.navigateTo("login_page")
                                           } else {
                                               val state = FocusManager2.focusState
                                               // Passes the SCHOOL type code, the id as a string
                                               // and null. Nothing here removes the row from
                                               // pageState.schools.
                                               FocusManager2.focusOff(
                                                   FavoriteType.SCHOOL.code, "${school.schoolId}",null
                                               )
                                           }
                                       },
                                   contentAlignment = Alignment.Center
                               ){
                                Text(text = "取消\n收藏", color = Color.White)}


                           },
                            hideOnOtherTouch = hasHideMenu,
                            enabled = !pageState.isSelecting()
                        ) {
                            // isCanSelect is true only while fewer than 3 schools are chosen.
                            SchoolItem(
                                model = school,
                                isCompare = pageState.isSelecting(),
                                isCanSelect = pageState.favoriteSchools.size < 3,
                            ) {
                                // Example: with two schools chosen, tapping a third adds it and
                                // the size becomes 3. A fourth tap does nothing because the size
                                // is no longer below 3. Tapping a chosen school removes it, which
                                // frees a slot again.
                                if (pageState.isSelecting()) {
                                    //选中就删除
                                    if (school.isSelect) {
                                        // Both the set and the row's isSelect flag are updated, so
                                        // the two stay in step.
                                        pageState.favoriteSchools.remove(school)
                                        school.isSelect = false
                                    } else if (pageState.favoriteSchools.size < 3) {
                                        //最多只能点中3个
                                        school.isSelect = true
                                        pageState.favoriteSchools.add(school)
                                    }
                                } else {
                                    // Outside selecting mode, a tap opens this school's university
                                    // page, passing null as the second argument.
                                    navigation.navigateToUniversity(school.schoolId, null)

                                }
                            }
                        }

                    }
                    // The footer is a single extra item placed after every school row.
                    item {
                        val loadFooterStatus = pageState.loadMoreStatus
                        // Reading loadMoreStatus.value inside this item means only the footer
                        // recomposes when the status changes. LoadMore receives that status and
                        // calls loadMore when it triggers.
                        LoadMore(loadFooterStatus.value) { loadMore() }
                    }
                }

            }
        }
    }
}
