/*
 * Same settings as NullableStringArgument: a string argument allowed to be null.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

val NullableStringArgumentAlt: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}
