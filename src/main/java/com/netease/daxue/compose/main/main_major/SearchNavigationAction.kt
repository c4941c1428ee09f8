/*
 * Click handler that opens major_search_page, with no state beyond the navigator it was given.
 */
package com.netease.daxue.compose.main.main_major

import com.netease.daxue.navigation.AppNavigator

class SearchNavigationAction(private val navigation: AppNavigator) : () -> Unit {
    override operator fun invoke() {
        navigation.navigateTo("major_search_page")
    }
}
