package com.netease.daxue.compose.base

import android.text.TextUtils
import analytics.events.EventReporter
import analytics.events.GalaxyCore
import analytics.events.GalaxyEvent
import analytics.events.GalaxyEventBuilder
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
    // Content reads the merged info through LocalPageInfo.
    CompositionLocalProvider(LocalPageInfo provides finalPageInfo) {
        // Keyed on tag only, so a new tag runs hide before the next show. A change to pageInfo,
        // linkInfo or isAutoDu alone does not restart this effect.
        DisposableEffect(tag) {
            HclLogger.instance.logInfo("GalaxyPage", "Page Show: $finalPageInfo")
            if (isAutoDu) {
                // Report the "DU" event when the page becomes visible
                if (GalaxyCore.isEnabled() && !TextUtils.isEmpty("DU")) {
                    val builder = GalaxyEventBuilder("DU", 0L, true, false)
                    builder.setTag(tag)
                    EventReporter.report(GalaxyEvent(builder))
                }
            }
            // Uses the finalPageInfo and isAutoDu captured when this effect started, so the hide
            // log and report pair with the show.
            onDispose {
                HclLogger.instance.logInfo("GalaxyPage", "Page Hide: $finalPageInfo")
                // Report the "DU" event again when the page is hidden
                if (isAutoDu && GalaxyCore.isEnabled() && !TextUtils.isEmpty("DU")) {
                    // Differs from the show builder only in its last argument.
                    val builder = GalaxyEventBuilder("DU", 0L, true, true)
                    builder.setTag(tag)
                    EventReporter.report(GalaxyEvent(builder))
                }
            }
        }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
