package com.netease.daxue.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * String argument setup that falls back to "second_screen" when the route omits it.
 */
val SecondScreenArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = "second_screen"
}
