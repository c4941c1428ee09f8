/*
 * Deep link builder object that binds a destination to the fixed First URI pattern.
 */
package com.netease.daxue.navigation

import androidx.navigation.NavDeepLinkDslBuilder

object FirstDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(deepLink: NavDeepLinkDslBuilder) {
        deepLink.uriPattern = "https://campus.example/First"
    }
}
