/*
 * Draws the top bar of the university list: a rounded search field that opens the search page, and
 * a favorites icon. The field shows the view model's current "name" search parameter, or a hint
 * when none is set, plus a clear button that removes that parameter. The favorites icon sends
 * logged-in users to the favorites page and everyone else to the login page, logging an analytics
 * event either way. Each click handler is a small class holding only the navigator or view model
 * it needs.
 */
package com.netease.daxue.compose.main.main_school

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer
import theme.AppTheme

/** 搜索框、收藏 */
class UniversityCardContent(
    private val navigation: AppNavigator,
    private val vm: SchoolPageVM
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {

        Row(
            Modifier.background(AppTheme.refreshTextStyle.backgroundColor),
            horizontalArrangement = Arrangement.Start,
        ) {

            // Weight 1f lets the search field fill whatever width the 36dp icon leaves; with
            // indication null, a tap shows no ripple.
            Surface(
                Modifier.padding(start = 18.dp, top = 5.dp, end = 10.dp, bottom = 10.dp)
                    .height(36.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = SearchNavigateAction(navigation),
                    )
                    .weight(1f),
                shape = RoundedCornerShape(25.dp),
                content = { SearchBarContent(vm)() },
            )

            // Login state is checked when the icon is tapped, not when the bar is composed.
            Image(
                painterResource(R.drawable.ic_fav),
                "收藏",
                Modifier.padding(top = 5.dp, end = 16.dp)
                    .width(36.dp)
                    .height(36.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = FavoriteOrLoginAction(navigation)
                    )
            )
        }
    }

    /**
     * Opens the search page; the bar itself only displays the current query.
     */
    private class SearchNavigateAction(private val navigation: AppNavigator) : () -> Unit {
        override fun invoke() {
            navigation.navigateTo("SchoolSearchPage")
        }
    }

    class SearchBarContent(private val vm: SchoolPageVM) {
        @Composable
        operator fun invoke() {
            // Whether name is null decides both the placeholder text and whether the clear button
            // appears.
            val name = vm.searchParams["name"]
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(R.mipmap.icon_search),
                    null,
                    Modifier.padding(start = 13.dp)
                )
                // Only null falls back to the hint text, so an empty name shows as blank text in
                // the hint color.
                Text(
                    name ?: "搜索你感兴趣的大学",
                    Modifier.padding(start = 5.dp).weight(1f),
                    if (name.isNullOrEmpty()) AppTheme.refreshTextStyle.hintColor else Color.Black,
                    12.sp,
                )
                // The clear button appears for any non-null name, even an empty one.
                if (name != null) {
                    Image(
                        painterResource(R.mipmap.ic_close),
                        "清空",
                        Modifier.padding(end = 10.dp).clickable(onClick = ClearNameAction(vm))
                    )
                }
            }
        }

        class ClearNameAction(private val vm: SchoolPageVM) : () -> Unit {
            override fun invoke() {
                // Once the key is gone, name reads as null, so the bar next shows the hint and
                // hides this button.
                vm.searchParams.remove("name")
            }
        }
    }

    private class FavoriteOrLoginAction(private val navigation: AppNavigator) : () -> Unit {
        override fun invoke() {
            // Login state picks both the event label and the destination, for example "favorite"
            // when logged in and "login_page" otherwise.
            val node = if (UserManager.isLoggedIn()) {
                GalaxyInitializer.trackEvent("university_list", "我的收藏")
                "favorite"
            } else {
                GalaxyInitializer.trackEvent("university_list", "登录")
                "login_page"
            }
            navigation.navigateTo(node)
        }
    }
}
