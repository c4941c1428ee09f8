/*
 * Navigation argument setup for a Boolean that is false when omitted.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

val BoolArgumentDefaultFalse: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}
