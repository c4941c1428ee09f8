/*
 * Argument builder object that gives a navigation argument the default value 0.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder

object DefaultZeroArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = 0
    }

}
