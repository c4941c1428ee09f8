/*
 * Click action that opens the personal info page for a logged-in user and the login page
 * otherwise.
 */
package com.netease.daxue.compose.main.main_home

import com.netease.daxue.manager.UserManager
import com.netease.daxue.navigation.AppNavigator

class NavigateToProfileAction(private val navigation: AppNavigator): () -> Unit {
    override fun invoke() {
        navigation.navigateTo(if (UserManager.isLoggedIn()) "my_info_page" else "login_page")
    }

}
