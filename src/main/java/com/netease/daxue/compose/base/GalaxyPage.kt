/*
 * Wraps a screen's composable content so its descendants can read the page's identity and its
 * showing and hiding can be logged and reported. PageInfo.merge combines the given page and link
 * info, and LocalPageInfo provides the result to everything inside. A DisposableEffect logs "Page
 * Show" when it starts and "Page Hide" when it is disposed. When isAutoDu is set and GalaxyCore is
 * enabled, it also posts a tagged "DU" event to BackgroundHandler on each show and hide.
 */
package com.netease.daxue.compose.base

import android.text.TextUtils
import analytics.events.BackgroundHandler
import analytics.events.EventReporter
import analytics.events.GalaxyCore
import analytics.events.GalaxyEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.netease.core.util.HclLogger
import com.netease.daxue.model.LinkInfo
import com.netease.daxue.model.PageInfo
import com.netease.daxue.navigation.LocalPageInfo

@Composable
fun GalaxyPage(
    modifier: Modifier = Modifier,
    tag: String? = null,
    pageInfo: PageInfo? = null,
    linkInfo: LinkInfo? = null,
    isAutoDu: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    val finalPageInfo = PageInfo.merge(pageInfo, linkInfo)
    CompositionLocalProvider(LocalPageInfo provides finalPageInfo) {
        // The effect restarts only when tag changes, so the onDispose block uses the isAutoDu and
        // finalPageInfo values that were current when the effect started.
        DisposableEffect(tag) {
            HclLogger.i("GalaxyPage", "Page Show: $finalPageInfo")
            if (isAutoDu) {
                // Report the "DU" event when the page becomes visible
                if (GalaxyCore.enabled && !TextUtils.isEmpty("DU")) {
                    val event = GalaxyEvent("DU", 0L, true, false)
                    event.setTag(tag)
                    BackgroundHandler.post(EventReporter(event))
                }
            }
            // This runs when the page leaves the composition, and also before the effect restarts
            // for a new tag, so a tag change reports a hide and then a show.
            onDispose {
                HclLogger.i("GalaxyPage", "Page Hide: $finalPageInfo")
                // Report the "DU" event again when the page is hidden
                if (isAutoDu && GalaxyCore.enabled && !TextUtils.isEmpty("DU")) {
                    // Differs from the show event only in its last argument.
                    val event = GalaxyEvent("DU", 0L, true, true)
                    event.setTag(tag)
                    BackgroundHandler.post(EventReporter(event))
                }
            }
        }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Content gets a BoxScope, so children can align themselves individually, while the
            // default alignment is top-start.
            content()
        }
    }
}
