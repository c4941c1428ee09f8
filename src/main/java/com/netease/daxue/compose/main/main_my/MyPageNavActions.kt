package com.netease.daxue.compose.main.main_my

import com.netease.daxue.navigation.AppNavigator

/**
 * Menu actions of the My tab: each opens the page its row names.
 */
fun favoriteNavAction(navigation: AppNavigator) {
    navigation.navigateTo("favorite")
}

fun messageNavAction(navigation: AppNavigator) {
    navigation.navigateTo("message_page")
}

fun feedbackNavAction(navigation: AppNavigator) {
    navigation.navigateTo("feedback_page")
}

/**
 * The contact-us page has no route to open, so this row does nothing.
 */
fun contactServiceAction(navigation: AppNavigator) {
}

fun aboutNavAction(navigation: AppNavigator) {
    navigation.navigateTo("about_page")
}

fun settingNavAction(navigation: AppNavigator) {
    navigation.navigateTo("setting_page")
}
