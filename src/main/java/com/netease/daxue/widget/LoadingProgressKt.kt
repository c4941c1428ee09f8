/*
 * Composable wrapper around Material's circular progress indicator that supplies a light gray
 * color and a 3 dp stroke as overridable defaults.
 */
package com.netease.daxue.widget

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun LoadingProgressView(modifier: Modifier = Modifier, color: Color = Color(0xFFE5E5EA), strokeWidth: Dp = 3.dp) {
    CircularProgressIndicator(modifier = modifier, color = color, strokeWidth = strokeWidth)
}
