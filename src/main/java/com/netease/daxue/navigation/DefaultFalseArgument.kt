/*
 * Argument builder object that makes a navigation argument default to false.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder

object DefaultFalseArgument: (NavArgumentBuilder)->Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = false
    }

}
