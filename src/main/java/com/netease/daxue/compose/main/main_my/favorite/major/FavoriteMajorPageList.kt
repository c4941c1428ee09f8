/*
 * Shows the user's favorite majors as a pull-to-refresh list whose rows swipe open to reveal an
 * unfavorite button. Everything it shows comes from the passed-in page state: the loading flag,
 * list state, favorites, edit-mode flag, selected majors and load-more status. Fetching stays with
 * the caller through the refresh and loadMore callbacks. The composable itself changes only the
 * selection list and each major's isSelect flag. In edit mode swiping is off and a tap toggles
 * selection, up to three majors; otherwise a tap opens the major's web page.
 */
package com.netease.daxue.compose.main.main_my.favorite.major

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.netease.daxue.compose.main.main_major.MajorItem
import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.compose.widget.SwipeItem
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.compose.widget.refreshlayout.SwipeRefreshLayout
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalNavigation

import theme.AppTheme

/**
 * The opt-in is needed for Modifier.animateItemPlacement, which is experimental in the foundation
 * library.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteMajorList(
    pageState: FavoriteMajorPageVM.UiState,
    refresh: () -> Unit,
    loadMore: () -> Unit
) {
    // The same navigation object serves both the row tap and the unfavorite button.
    val navigation = LocalNavigation.current
    // One state shared by every row's SwipeItem rather than one per row, so rows see the same
    // value; it starts at 0.
    val hasHideMenu: MutableState<Long> = remember { mutableStateOf(0L) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The spinner follows loading.value, so it stops only when the state holder clears that
        // flag after refresh.
        SwipeRefreshLayout(
            isRefreshing = pageState.loading.value,
            onRefresh = { refresh() },
            modifier = Modifier.fillMaxSize()
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Passing the state holder's listState keeps the scroll position outside this
                // composable across recompositions.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(), state = pageState.listState
                ) {
                    // Rows are keyed by majorId so animateItemPlacement can track them as items
                    // move or disappear; LazyColumn throws if two majors share an id.
                    items(
                        pageState.favoriteMajors,
                        key = { "${it.majorId}" }
                    ) { major ->
                        SwipeItem(
                            modifier = Modifier.animateItemPlacement(),
                            hideOnOtherTouch = hasHideMenu,
                            enabled = !pageState.editMode.value,
                            content = {
                                MajorItem(
                                    major,
                                    pageState.editMode.value,
                                    isCanSelect = pageState.allMajors.size < 3
                                ) {
                                    // The same tap does different things depending on editMode,
                                    // read when the tap happens.
                                    if (pageState.editMode.value) {
                                        if (!major.isSelect) {
                                            // Selection is capped at three: with three already
                                            // chosen, tapping an unselected row does nothing.
                                            // MajorItem gets the same size < 3 test as
                                            // isCanSelect.
                                            if (pageState.allMajors.size < 3) {
                                                major.isSelect = true
                                                pageState.allMajors.add(major)
                                            }
                                        } else {
                                            // Deselecting is always allowed, and it reopens a
                                            // slot: three selected becomes two.
                                            pageState.allMajors.remove(major)
                                            major.isSelect = false
                                        }
                                    } else {
                                        // The major id and navhidden=1 go into the query string of
                                        // the web page.
                                        navigation.navigateToWeb("https://college.example/offline/major.html?id=${major.majorId}" + "&navhidden=1")
                                    }
                                }
                            },
                            swipeContent = {
                                Box(
                                    modifier = Modifier
                                        .background(
                                            color = AppTheme.refreshTextStyle.backgroundColor,
                                        )
                                        .width(60.dp)
                                        .fillMaxHeight()
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // Unfavoriting needs a signed-in user; anyone else is
                                            // sent to the login route.
                                            if (!UserManager.isLoggedIn()) {
                                                navigation.navigateTo("login_page")
                                            } else {
                                                // This handler does not touch favoriteMajors, so the
                                                // row stays until the page state's list changes.
                                                FocusManager2.focusOff(
                                                    FavoriteType.MAJOR.code,
                                                    "${major.majorId}",
                                                    null
                                                )
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The button label is a two-line "cancel / favorite" in white
                                    // on the theme's refresh background colour.
                                    Text(text = "取消\n收藏", color = Color.White)
                                }
                            }
                        )
                    }
                    // A single footer after all rows shows loadMoreStatus and forwards its trigger
                    // to the loadMore callback.
                    item {
                        LoadMore(loadMoreStatus = pageState.loadMoreStatus.value, { loadMore() })
                    }
                }
            }
        }
    }
}
