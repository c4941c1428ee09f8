/*
 * Handles a tap on a special recommendation by tracking its name and then acting on its link type.
 */
package com.netease.daxue.compose.main.main_home

import com.netease.daxue.model.SpecialRecommend
import com.netease.daxue.navigation.AppNavigator
import lifecycle.GalaxyInitializer

class SpecialRecommendClickAction(private val model: SpecialRecommend?, private val navigation: AppNavigator, private val switchTab: (Int) -> Unit) :
    () -> Unit {
    override fun invoke() {
        // A null model makes the tap do nothing.
        model?.run {
            name?.let {
                GalaxyInitializer.trackEvent("index", it)
            }
            // Type "1" opens linkUrl through navigateToWeb if it is present, and type "2" switches
            // to tab 1. Any other type is only tracked.
            if (linkType == "1") {
                linkUrl?.let { navigation.navigateToWeb(it) }
            } else if (linkType == "2") {
                switchTab(1)
            }
        }
    }
}
