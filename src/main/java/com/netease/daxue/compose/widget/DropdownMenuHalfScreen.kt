/*
 * Shows a full-width, full-height panel in a popup just below an anchor, for a half-screen
 * dropdown menu. The caller owns the expanded flag and closes the menu from onDismissRequest.
 * Tapping the dimmed area outside the content and the back key both call onDismissRequest.
 */
package com.netease.daxue.compose.widget

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.PopupProperties
import theme.AppTheme

@Composable
fun DropdownMenuHalfScreen(
    expanded: Boolean,
    anchor: LayoutCoordinates,
    onDismissRequest: () -> Unit,
    properties: PopupProperties = PopupProperties(
        focusable = false,
        clippingEnabled = false
    ),
    content: @Composable BoxScope.() -> Unit
) {
    // The transition state is remembered across recompositions, and only its target follows the
    // expanded parameter.
    val expandedStates = remember { MutableTransitionState(false) }
    expandedStates.targetState = expanded

    // The popup is shown while either the current or the target state is true, so it appears as
    // soon as expanded turns true.
    if (expandedStates.currentState || expandedStates.targetState) {
        // With the default non-focusable properties, the popup takes no key focus, so the back
        // press is caught here instead.
        BackHandler { onDismissRequest() }
        DXPopup(
            alignment = Alignment.TopCenter,
            offset = IntOffset(0, anchor.size.height),
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            // With indication set to null, the background click shows no ripple. Taps that the
            // content does not consume fall through to it and dismiss the menu.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(color = AppTheme.refreshTextStyle.surface)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onDismissRequest
                    ),
                contentAlignment = Alignment.TopStart,
                content = content
            )
        }
    }
}
