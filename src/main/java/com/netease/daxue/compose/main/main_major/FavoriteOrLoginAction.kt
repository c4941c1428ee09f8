/*
 * Click handler as a function object: logged-in users get a major_list "我的收藏" event and go to
 * favorite?index=1, everyone else gets a "登录" event and goes to login_page.
 */
package com.netease.daxue.compose.main.main_major

import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer

class FavoriteOrLoginAction(private val navigation: AppNavigator) : () -> Unit {
    override operator fun invoke() {
        navigation.navigateTo(
            if (UserManager.isLoggedIn()) {
                GalaxyInitializer.trackEvent("major_list", "我的收藏")
                "favorite?index=1"
            } else {
                GalaxyInitializer.trackEvent("major_list", "登录")
                "login_page"
            }
        )
    }
}
