/*
 * Navigates to the score collect page when invoked and records no tracking event.
 */
package com.netease.daxue.compose.main.main_home

import com.netease.daxue.navigation.AppNavigator

class ScoreCollectNavAction(private val navigation: AppNavigator) :
    () -> Unit {
    override fun invoke() {
        navigation.navigateTo("score_collect_page")
    }
}
