/*
 * Lays out the given content in a Box whose children line up at the top-start corner, with the
 * caller's modifier applied.
 */
package com.netease.daxue.compose.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun BasePage(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart, content = content)
}
