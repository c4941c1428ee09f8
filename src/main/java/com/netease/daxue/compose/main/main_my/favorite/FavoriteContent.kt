/*
 * Shows the user's saved schools, majors and articles as three tabs under a white header with a
 * back button, then a thin divider and the page for the selected tab filling the rest of the
 * screen. One saveable integer holds the selected tab index. A tab click writes that index.
 * Reading it drives the indicator position, each tab's text style, and which page is composed
 * below.
 */
package com.netease.daxue.compose.main.main_my.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.compose.base.BasePage
import com.netease.daxue.compose.main.main_my.favorite.article.FavoriteArticlePage
import com.netease.daxue.compose.main.main_my.favorite.major.FavoriteMajorPage
import com.netease.daxue.compose.main.main_my.favorite.school.FavoriteSchoolPage
import com.netease.daxue.compose.widget.TabIndicator
import com.netease.daxue.compose.widget.TabRow
import com.netease.daxue.navigation.LocalNavigation
import theme.AppTheme

@Composable
fun Favorite(index:Int? = 0) {
    BasePage {
        val navigation = LocalNavigation.current
        // Remembered so the list is built once per composition. Its order fixes the index mapping:
        // 0 school, 1 major, 2 article, which the when block below must match.
        val types:List<FavoriteType> = remember {
            listOf(
                FavoriteType.SCHOOL,
                FavoriteType.MAJOR,
                FavoriteType.ARTICLE
            )
        }

        // rememberSaveable keeps the chosen tab across configuration changes and saved-state
        // restore. The initial value is read only on first composition, so a later change to index
        // does not move the selection.
        var pagerState by rememberSaveable {
            mutableStateOf(index?:0)
        }

        Column(modifier = Modifier.Companion.fillMaxSize(),
            verticalArrangement = Arrangement.Top) {
            Row(
                modifier = Modifier.Companion
                    .background(color = Color.Companion.White)
                    .fillMaxWidth()
                    .statusBarsPadding()
            ) {
                // A 48dp tap target with indication set to null, so pressing it shows no ripple; a
                // click asks the navigation to go back.
                Image(
                    painter = painterResource(id = R.mipmap.ic_back),
                    contentDescription = "返回",
                    modifier = Modifier
                        .Companion
                        .size(48.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                navigation.goBack()
                            }),
                    contentScale = ContentScale.Companion.Inside
                )

                // The indicator lambda centres a fixed 16dp bar under the selected tab by padding
                // it equally on both sides. For example, a 100dp wide tab gives (100 - 16) / 2 =
                // 42dp on each side. The divider slot gets the empty composable, so the row draws
                // no line of its own.
                TabRow(
                    // Our selected tab is our current tab
                    selectedTabIndex = pagerState,
                    modifier = Modifier.padding(start = 30.dp,end = 78.dp),
                    backgroundColor = Color.White,
                    indicator = { tabPositions ->
                        // Center a 16dp wide indicator under the selected tab
                        val indicatorPadding = (tabPositions[pagerState].width - 16.dp) / 2
                        TabIndicator.Indicator(
                            modifier = TabIndicator.tabIndicatorOffset(
                                Modifier,
                                currentTabPosition = tabPositions[pagerState]
                            )
                                .padding(start = indicatorPadding, end = indicatorPadding)
                                .width(16.dp),
                            height = 3.dp,
                            color = Color(0xFF114EFF)
                        )
                    },
                    divider = FavoriteComposables.emptyComposable,
                    tabs = {
                        types.forEachIndexed { index, item ->
                            val selected = pagerState == index
                            // Each tab remembers its own interaction source by its position in the
                            // loop, so every tab keeps the same instance across recompositions.
                            val interactionSource = remember { MutableInteractionSource() }
                            // selectable with Role.Tab reports each box as a selectable tab to
                            // accessibility services. Its click only updates pagerState, and the
                            // rest of the screen recomposes from that.
                            Box(
                                modifier = Modifier
                                    .height(
                                        45.dp
                                    )
                                    .selectable(
                                        selected = selected,
                                        interactionSource = interactionSource,
                                        indication = null,
                                        enabled = true,
                                        role = Role.Tab,
                                        onClick = { pagerState = index }
                                    ), contentAlignment = Alignment.Center
                            ) {
                                // The selected tab is drawn bold and darker than the others.
                                // Labels are limited to one line and end with an ellipsis when too
                                // long.
                                Text(
                                    text = item.desc,
                                    color = if (selected) Color(0xFF222222) else Color(0xFF666666),
                                    fontSize = 18.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    },
                )

            }

            // A 0.5dp line in the theme's divider colour separates the header from the page
            // content.
            Divider(
                color = AppTheme.refreshTextStyle.dividerColor,
                thickness = 0.5.dp
            )

            // weight(1f) gives the page all of the column height left after the header and
            // divider.
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()){
                // Only the branch that matches pagerState is composed. Switching tabs drops the
                // previous page from composition, so any state it keeps in remember is lost.
                when(pagerState) {
                    0 -> {
                        FavoriteSchoolPage()
                    }

                    1 -> {
                        FavoriteMajorPage()
                    }

                    2 -> {
                        FavoriteArticlePage()

                    }
                }
            }

        }
    }
}
