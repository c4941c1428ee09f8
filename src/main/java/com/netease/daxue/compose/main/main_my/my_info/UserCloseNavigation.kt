/*
 * Wraps an AppNavigator as a no-argument function that opens one fixed web page through
 * navigateToWeb when invoked.
 */
package com.netease.daxue.compose.main.main_my.my_info

import com.netease.daxue.navigation.AppNavigator

class UserCloseNavigation(private val navigate: AppNavigator) : () -> Unit {
    override fun invoke() {
        navigate.navigateToWeb("https://portal.example/offline/userclose.html")
    }
}
