/*
 * Handles a tap on the home event entry by routing on login state and profile. Logged-out users go
 * to login, users with a selected object go to smart filters, and all other users go to score
 * collection.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.runtime.State
import com.netease.daxue.manager.UserManager
import com.netease.daxue.model.ApiHomePage
import com.netease.daxue.model.UserModel
import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer

class HomeEventClickAction(private val navigation: AppNavigator, private val userState: State<UserModel?>, private val mData: ApiHomePage) :
    () -> Unit {
    override fun invoke() {
        val isLogin = UserManager.isLoggedIn()
        if (!isLogin) {
            navigation.navigateTo("login_page")
            GalaxyInitializer.trackEvent("index","登录")
        } else {
            // A null user value counts as not selected and falls through to the score collect
            // page.
            if (userState.value?.hasSelectObject == true) {
                navigation.navigateToSmartFilters()
                // If indexUserVo is null, toString() yields "null" and that text is tracked.
                GalaxyInitializer.trackEvent("index",mData.indexUserVo?.event.toString())
            } else {
                // This branch sends no tracking event.
                navigation.navigateTo("score_collect_page")
            }
        }
    }
}
