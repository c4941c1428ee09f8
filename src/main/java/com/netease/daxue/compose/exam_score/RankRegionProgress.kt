/*
 * Draws a half-circle gauge: a grey background semicircle with a gradient arc over it, plus a
 * centred "前 N %" label at the bottom. The remembered Animatable feeds both the arc's sweep and
 * the label number, so every animation frame redraws both together. A new foregroundSweepAngle
 * animates the value there over 1500 ms. Values outside 0..maxIndicatorNum are ignored and the
 * last shown value stays.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import theme.AppTheme
import java.text.DecimalFormat

@Composable
fun RankRegionProgress(
    componentSize: Dp = 300.dp,
    maxIndicatorNum: Float = 100f,
    backgroundIndicatorColor: Color = Color(0xFFF2F2F7),
    backgroundIndicatorStrokeWidth: Float = 10f,
    foregroundSweepAngle: Float = 0f,
) {
    // Remembered so the current value survives recomposition; starting at 0 makes the first shown
    // value animate up from zero.
    val targetIndicatorValue = remember {
        Animatable(0f)
    }
    // Both bounds are inclusive: with the default max of 100, both 0 and 100 pass, while -1 or 120
    // fail.
    val legalSweepAngle = 0.0 <= foregroundSweepAngle && foregroundSweepAngle <= maxIndicatorNum
    // Keyed on the value, so a new value cancels any running animation and continues from the
    // current position rather than from zero.
    LaunchedEffect(key1 = foregroundSweepAngle) {
        if (legalSweepAngle) {
            targetIndicatorValue.animateTo(
                targetValue = foregroundSweepAngle,
                animationSpec = tween(durationMillis = 1500),
            )
        }
    }
    // The height is half the width because only the upper half of the circle is drawn.
    Box(
        modifier = Modifier
            .size(componentSize, componentSize / 2)
            .drawBehind {
                // With width 300px and stroke 10, the arc box is 280x280, offset 10 from the left
                // and 5 from the top, so the stroke's outer edge touches the top.
                val inset = backgroundIndicatorStrokeWidth * 2f
                // Square so the arc is circular; its lower half would fall outside the Box but is
                // never drawn.
                val backgroundIndicatorSize =
                    Size(size.width - inset, size.width - inset)
                // A start of 180 degrees is the left side; the sweep runs clockwise over the top
                // to the right side.
                drawArc(
                    color = backgroundIndicatorColor,
                    startAngle = 180f,
                    sweepAngle = 180f,
                    useCenter = false,
                    topLeft = Offset(
                        (size.width - backgroundIndicatorSize.width) / 2f,
                        backgroundIndicatorStrokeWidth / 2f
                    ),
                    size = backgroundIndicatorSize,
                    style = Stroke(width = backgroundIndicatorStrokeWidth, cap = StrokeCap.Round)
                )
                // Stops are fractions of a full turn around the draw area's centre, so the colour
                // at each point depends on its angle, not on how far the arc has swept.
                val foregroundBrush = Brush.sweepGradient(
                    0.111f to Color(0xFF4FD3FD),
                    0.388f to Color(0xFF114EFF),
                    1.00f to Color(0xFF4FD3FD)
                )
                // The value is a percentage of the half circle (100 -> 180 degrees)
                drawArc(
                    brush = foregroundBrush,
                    startAngle = 180f,
                    sweepAngle = targetIndicatorValue.value * 1.8f,
                    useCenter = false,
                    topLeft = Offset(
                        (size.width - backgroundIndicatorSize.width) / 2f,
                        backgroundIndicatorStrokeWidth / 2f
                    ),
                    size = backgroundIndicatorSize,
                    style = Stroke(
                        width = backgroundIndicatorStrokeWidth,
                        cap = StrokeCap.Round
                    )
                )
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        val refreshTextStyle = AppTheme.refreshTextStyle
        Row(horizontalArrangement = Arrangement.Start) {
            // alignByBaseline puts the 9sp and 18sp texts on one shared baseline.
            Text(
                modifier = Modifier.alignByBaseline(),
                text = "前",
                color = refreshTextStyle.labelColor,
                fontSize = 9.sp
            )
            // The "0.#" pattern keeps at most one decimal, e.g. 42.37 becomes "42.4" and 50.0
            // becomes "50".
            Text(
                modifier = Modifier.alignByBaseline(),
                text = DecimalFormat("0.#").format(targetIndicatorValue.value),
                color = refreshTextStyle.valueColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.dinnext_medium))
            )
            Text(
                modifier = Modifier.alignByBaseline(),
                text = "%",
                color = refreshTextStyle.labelColor,
                fontSize = 9.sp
            )
        }
    }
}
