/*
 * Registers an animated composable destination and wraps its content in GalaxyPage. It passes
 * along the given page info and any LinkInfo stored in the back stack entry's arguments, so every
 * destination added this way gets the same page wrapper.
 */
package com.netease.daxue.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import com.google.accompanist.navigation.animation.composable
import com.netease.daxue.compose.base.GalaxyPage
import com.netease.daxue.model.LinkInfo
import com.netease.daxue.model.PageInfo

@OptIn(ExperimentalAnimationApi::class)
internal fun NavGraphBuilder.addGalaxyComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    pageInfo: PageInfo? = null,
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit,
) = composable(route, arguments, deepLinks){
        GalaxyPage (
            tag = null,
            pageInfo = pageInfo,
            linkInfo = it.arguments?.getSerializable("LinkInfo") as? LinkInfo,
            isAutoDu = false
        ) {
            content(it)
        }
}
