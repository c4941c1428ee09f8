/*
 * Argument setup for a nullable string that defaults to the empty string.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

val EmptyStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = ""
    nullable = true
}
