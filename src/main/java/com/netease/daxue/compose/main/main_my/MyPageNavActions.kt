/*
 * Each function hands one fixed route string to AppNavigator.navigateTo. Editing a string changes
 * the destination requested, and nothing here checks it.
 */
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

fun contactServiceAction(navigation: AppNavigator) {
    navigation.navigateTo("contact_us_page")
}

fun aboutNavAction(navigation: AppNavigator) {
    navigation.navigateTo("about_page")
}

fun settingNavAction(navigation: AppNavigator) {
    navigation.navigateTo("setting_page")
}
