/*
 * Argument builder object that declares a string argument, defaulting to SplashFragment when the
 * route leaves it out.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SplashArgument: (NavArgumentBuilder)->Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
        argument.defaultValue = "SplashFragment"
    }

}
