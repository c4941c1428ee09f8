/*
 * Shows the user's favorited articles as a pull-to-refresh list whose rows swipe open to reveal a
 * remove-favorite action. All data comes from the passed FavoriteArticleUiState: the refreshing
 * flag, scroll state, article list and load-more status. Fetching is left to the caller's refresh
 * and loadMore callbacks. Tapping a row opens its url in the web view, and tapping the revealed
 * action either sends a signed-out user to login or calls FocusManager2.focusOff for that article.
 */
package com.netease.daxue.compose.main.main_my.favorite.article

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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.netease.daxue.compose.main.main_my.favorite.FavoriteType
import com.netease.daxue.compose.main.main_news.NewsItem
import com.netease.daxue.compose.widget.SwipeItem
import com.netease.daxue.compose.widget.refreshlayout.LoadMore
import com.netease.daxue.compose.widget.refreshlayout.SwipeRefreshLayout
import com.netease.daxue.manager.FocusManager2
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.LocalNavigation

import theme.AppTheme

/**
 * Nothing here changes pageState; each read of a State value makes this recompose when that value
 * changes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteArticlePageList(
    pageState: FavoriteArticlePageVM.FavoriteArticleUiState,
    refresh: () -> Unit,
    loadMore: () -> Unit
) {
    // Read once per composition and captured by the click lambdas below.
    val navigation = LocalNavigation.current
    // One state shared by every SwipeItem in the list and kept across recompositions. It starts at
    // 0.
    val hasHideMenu = remember { mutableStateOf(0L) }
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center
    ) {
        SwipeRefreshLayout(
            isRefreshing = pageState.refreshing.value,
            onRefresh = { refresh() },
            modifier = Modifier.fillMaxSize()
        ) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                // The scroll position lives in pageState.listState, so it is kept outside this
                // composable rather than reset with it.
                LazyColumn(Modifier.fillMaxSize(), pageState.listState) {
                    val articles = pageState.articles
                    // Keys come from the article id, so ids must be unique; Compose throws on
                    // duplicate keys in a lazy list. Stable keys also let animateItemPlacement
                    // slide rows into place when, say, the second of three articles is removed.
                    items(articles.size, { articles[it].id.toString() }) {
                        val model = articles[it]
                        // Positional arguments are, in order: modifier, the shared hasHideMenu
                        // state, false, the action slot and the row content.
                        SwipeItem(
                            Modifier.animateItemPlacement(),
                            hasHideMenu,
                            false,
                            {
                                // A fixed 60dp-wide button that fills the row height; the null
                                // indication means a tap shows no ripple.
                                Box(
                                    Modifier
                                        .background(AppTheme.refreshTextStyle.actionBackground)
                                        .width(60.dp)
                                        .fillMaxHeight()
                                        .clickable(remember { MutableInteractionSource() }, null) {
                                            // Removing a favorite requires a signed-in user
                                            if (!UserManager.isLoggedIn()) {
                                                navigation.navigateTo("login_page")
                                            } else {
                                                // The id is passed as a String, and the third
                                                // argument is null.
                                                FocusManager2.focusOff(FavoriteType.ARTICLE.code, model.id.toString(), null)
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text("取消\n收藏", color = Color.White)
                                }
                            },
                            {
                                Column(Modifier.background(Color.White), verticalArrangement = Arrangement.Top) {
                                    // If an article has no url, tapping it does nothing.
                                    NewsItem(model, { model.url?.let { navigation.navigateToWeb(it) } })
                                    Divider(color = AppTheme.refreshTextStyle.dividerColor)
                                }
                            }
                        )
                    }
                    // The footer is always the last item, so it shows even when there are no
                    // articles.
                    item { LoadMore(pageState.loadMoreStatus.value, { loadMore() }) }
                }
            }
        }
    }
}
