/*
 * Draws a shimmer: a diagonal gradient band that slides across the box from top-left to
 * bottom-right, over and over. An infinite transition moves one float linearly from 0 to twice the
 * sum of the box height and the band width. Each pass takes time milliseconds, then starts again.
 */
package com.netease.daxue.compose.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun LoadingBrush(
    width: Dp = 150.dp,
    time: Int = 1500,
    colors: List<Color> = listOf(
        Color(0x00FFFFFF),
        Color(0x55FFFFFF),
        Color(0x00FFFFFF)
    ),
    modifier: Modifier = Modifier.fillMaxSize()
) {
    BoxWithConstraints(modifier = modifier) {
        val transition = rememberInfiniteTransition()
        // For example, a maxHeight of 200 dp and a width of 150 dp give a target of 700, so the
        // band moves 700 units along each axis per cycle.
        val loadingAngle by transition.animateFloat(
            initialValue = 0f,
            targetValue = 2 * (maxHeight + width).value,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = time,
                    easing = LinearEasing
                )
            )
        )
        // The gradient runs from (shift - width, shift - width) to (shift, shift), so the band
        // spans width on each axis. At shift 0 it lies just up and to the left of the origin.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        colors = colors,
                        start = Offset(-width.value + loadingAngle, -width.value + loadingAngle),
                        end = Offset(0f + loadingAngle, 0f + loadingAngle)
                    )
                )
        )
    }
}
