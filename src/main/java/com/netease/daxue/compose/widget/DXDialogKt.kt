/*
 * Wraps the Compose Dialog so that content inside the dialog window uses the density read at the
 * call site.
 */
package com.netease.daxue.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**ProvidableCompositionLocal<Density>.current 从 Dialog 外的 context 获取 Density。
CompositionLocalProvider 将正确的 Density 提供给 Dialog 内部及其子组件使用。*/
@Composable
fun DXDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) {
    // Read outside Dialog, so this holds the caller's density rather than the dialog's own.
    val density = LocalDensity.current
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        // Re-providing the captured value replaces the density the dialog's composition would
        // otherwise supply, so dp and sp sizes in content match the caller.
        CompositionLocalProvider(LocalDensity provides density) {
            content()
        }
    }
}
