/*
 * Opens the reporting strategy news page, then records an index tracking event for it.
 */
package com.netease.daxue.compose.main.main_home

import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer

class ReportStrategyClickAction(private val navigation: AppNavigator) :
    () -> Unit {
    override fun invoke() {
        navigation.navigateTo("ReportingStrategyNewsPage")
        GalaxyInitializer.trackEvent("index","填报攻略")
    }
}
