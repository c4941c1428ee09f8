/*
 * Holds composable lambdas as vals of a singleton object, so each is created once and the same
 * instance is reused wherever it is passed as a content slot. Most take a BoxScope receiver and
 * draw nothing, while two take RowScope. The background lambda fills its box with green, and the
 * preview lambda places DXTitleBarPage inside a full-size box with that background as its content.
 */
package com.netease.daxue.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object DXTitleBarSingletons {

    val titleBarLambda1: @Composable (BoxScope.() -> Unit) = { }

    val titleBarLambda2: @Composable (BoxScope.() -> Unit) = { }

    val titleBarLambda3: @Composable (RowScope.() -> Unit) = { }

    /**
     * Unlike the empty lambdas around it, this one calls TitleBar, passing an empty content slot.
     */
    val titleBarLambda4: @Composable (BoxScope.() -> Unit) = { TitleBar(content = {}) }

    val titleBarLambda5: @Composable (BoxScope.() -> Unit) = { }

    val titleBarLambda6: @Composable (RowScope.() -> Unit) = { }

    val titleBarLambda7: @Composable (BoxScope.() -> Unit) = { }

    val pageBackgroundLambda: @Composable (BoxScope.() -> Unit) = {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Green)
        )
    }

    val previewPageLambda: @Composable (BoxScope.() -> Unit) = {
        Box(Modifier.fillMaxSize()) {
            // Reuses pageBackgroundLambda as the page content, so the page body is the full-size
            // green box.
            DXTitleBarPage("12312312", content = pageBackgroundLambda)
        }
    }

}
