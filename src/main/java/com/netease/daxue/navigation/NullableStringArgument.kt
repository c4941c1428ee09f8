/*
 * Argument setup for a string argument that is allowed to hold null.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

val NullableStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}
