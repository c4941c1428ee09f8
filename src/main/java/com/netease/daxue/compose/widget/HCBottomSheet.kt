/*
 * Wraps screen content in a modal bottom sheet whose visibility follows the content held by a
 * shared HCModalBottomSheetState. Setting that content to non-null shows the sheet, and null hides
 * it. A swipe or scrim dismissal clears the content, so the two effects keep visibility and
 * content in step.
 */
package com.netease.daxue.compose.widget

import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.netease.daxue.navigation.LocalWidget
import theme.AppTheme

@Composable
fun HCModalBottomSheetLayout(
    content: @Composable () -> Unit,
) {

    // With skipHalfExpanded, show() goes straight from Hidden to Expanded, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // Keyed on sheetState, so the wrapper and the content it holds survive recompositions and are
    // rebuilt only if the sheet state object changes.
    val state = remember(sheetState) { HCModalBottomSheetState(sheetState) }

    // Show or hide the sheet whenever its content changes
    LaunchedEffect(state.content.value) {
        if (state.content.value == null) {
            state.sheetState.hide()
        } else {
            state.sheetState.show()
        }
    }

    // Clear the content once the sheet has been dismissed
    LaunchedEffect(state.sheetState.isVisible) {
        // The content check skips redundant resets, such as the first hidden state or a hide
        // already caused by null content.
        if (!state.sheetState.isVisible && state.content.value != null) {
            state.setContent(null)
        }
    }

    // Descendants of both content and the sheet can read state through LocalWidget to open or
    // close the sheet.
    CompositionLocalProvider(LocalWidget provides state) {
        // Zero elevation and transparent colors leave only what state.BottomSheetContent() draws visible.
        ModalBottomSheetLayout(
            sheetContent = {
                state.BottomSheetContent()
            },
            sheetState = state.sheetState,
            sheetElevation = 0.dp,
            sheetBackgroundColor = Color.Transparent,
            sheetContentColor = Color.Transparent,
            scrimColor = AppTheme.refreshTextStyle.scrimColor,
            content = content
        )
    }
}
