/*
 * Wraps the Compose Popup, passing alignment, offset, dismiss callback and properties through
 * unchanged, and gives the popup content the density read where DXPopup is called.
 */
package com.netease.daxue.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**ProvidableCompositionLocal<Density>.current 从 Popup 外的 context 获取 Density。
CompositionLocalProvider 将正确的 Density 提供给 Popup 内部及其子组件使用。*/
@Composable
fun DXPopup(
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset(0, 0),
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit
) {
    // Captured here, outside Popup, so it is the caller's density rather than the popup's.
    val density = LocalDensity.current
    // The offset is an IntOffset in pixels, so the default IntOffset(0, 0) leaves the popup
    // exactly at its aligned position.
    Popup(
        alignment = alignment,
        offset = offset,
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        // Overrides LocalDensity inside the popup with the captured value, so sizes in content
        // resolve as at the call site.
        CompositionLocalProvider(LocalDensity provides density) {
            content()
        }
    }
}
