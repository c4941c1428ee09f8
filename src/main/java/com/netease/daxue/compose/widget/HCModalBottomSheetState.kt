/*
 * Holds whatever a modal bottom sheet should show. Callers swap it with setContent, and
 * BottomSheetContent renders the current value.
 */
package com.netease.daxue.compose.widget

import androidx.activity.compose.BackHandler
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class HCModalBottomSheetState constructor(val sheetState: ModalBottomSheetState) {
    val content = mutableStateOf<SheetContent?>(null)

    @Composable
    fun BottomSheetContent() {
        // With no content set, a transparent divider is drawn in its place.
        if (content.value == null) {
            Divider(
                color = Color.Transparent
            )
        } else {
            content.value?.Content()
            // While the sheet is visible, a back press clears the content but does not hide the
            // sheet.
            BackHandler(enabled = sheetState.isVisible) { setContent(null) }
        }
    }

    fun setContent(content: SheetContent?) {
        this.content.value = content
    }

    interface SheetContent {
        @Composable
        fun Content()
    }
}
