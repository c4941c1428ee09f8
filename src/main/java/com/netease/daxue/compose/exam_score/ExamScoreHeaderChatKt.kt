/*
 * Draws an animated line chart of a list of points, placing each point by its list index along x
 * and by its y value along y, with a circular marker on the point whose x matches the model's
 * pointX and a counting-up number centred above. A single Animatable runs from 0 to 1 over 1500 ms
 * and drives three things together: how many points the line reaches, where the marker sits, and
 * the number shown in the Row. The canvas draws two text labels measured by
 * createTextLayoutResult. It then draws the axes, line and marker inside one transform that scales
 * chart units so the x axis fits the free width.
 */
package com.netease.daxue.compose.exam_score

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import com.netease.daxue.model.ExamScoreHeaderChartModel
import com.netease.daxue.model.ExamScoreHeaderModel
import theme.AppTheme

@Composable
fun ExamScoreHeaderChat(model: ExamScoreHeaderModel) {
    val list = model.chartList
    // With no points nothing is composed, which also keeps lastIndex below from becoming -1.
    if (list.isNullOrEmpty()) return
    val horizontalLayoutResult = createTextLayoutResult("同分\n人数")
    val verticalLayoutResult = createTextLayoutResult("分数")
    // If every y is 0 or less, vStep becomes 0 and the whole line lies on the x axis.
    val y = list.maxOfOrNull { it.y } ?: 0
    // This is -1 when no point's x equals pointX, and then no marker is drawn.
    val index = list.indexOfFirst { it.x == model.pointX }
    val targetIndicatorValue = remember { Animatable(0f) }
    // Keyed on Unit, the animation starts once on first composition and is not restarted when the
    // model changes.
    LaunchedEffect(key1 = Unit) {
        targetIndicatorValue.animateTo(1f, tween(1500))
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val stroke = 1f
            val padding = 35f
            // The drawable area is the canvas minus 2.5 paddings in each direction, and nothing is
            // drawn when either size is not positive.
            if (size.width - padding * 2.5f> 0 && size.height - padding * 2.5f > 0) {
                val lastIndex = list.size - 1
                // For example, a free width of 300 with 4 points gives actualWidth 300, wDp 1 and
                // hStep 100. With 1000 points it gives actualWidth 999, wDp about 0.3 and hStep 1,
                // so the scale shrinks the chart back to 300 px.
                val actualWidth = maxOf(lastIndex * 1f, size.width - padding * 2.5f)
                val wDp = (size.width - padding * 2.5f) / actualWidth
                // The free height is expressed in chart units, so after scaling by wDp it spans
                // exactly the free height.
                val hDp = (size.height - padding * 2.5f) / wDp
                // A single point needs no spacing, and this also avoids dividing by zero.
                val hStep = if(lastIndex>0) actualWidth / lastIndex else 0f
                val vStep = if(y>0) hDp / y else 0f

                drawText(
                    horizontalLayoutResult,
                    topLeft = Offset(padding / 2, 0f)
                )
                drawText(
                    verticalLayoutResult,
                    topLeft = Offset(
                        x = size.width - padding - 6f,
                        y = size.height - padding * 1.5f,
                    )
                )
                // Chart coordinates are scaled around the bottom-left corner so the x axis fills the free width
                withTransform({
                    translate(left = padding, top = -padding)
                    // Scaling about the bottom-left corner keeps the origin fixed. This is why the
                    // stroke widths and radii below are divided by wDp: it keeps them at a fixed
                    // pixel size on screen.
                    scale(wDp, wDp, pivot = Offset(0f, size.height))
                }) {
                    val bottomStart = Offset(0.0f, size.height)
                    drawLine(
                        Color(0xFF567CEA),
                        bottomStart,
                        bottomStart + Offset(actualWidth, 0f),
                        strokeWidth = stroke / wDp,
                        StrokeCap.Round
                    )
                    drawLine(
                        Color(0xFF567CEA),
                        bottomStart,
                        bottomStart + Offset(0f, -hDp),
                        strokeWidth = stroke / wDp,
                        StrokeCap.Round
                    )
                    val path = Path()
                    // The index of the last point reached so far. For example, 11 points at
                    // progress 0.55 give 5, so points 0 to 5 are drawn.
                    val maxIndex = ((list.size - 1) * targetIndicatorValue.value).toInt()
                    if (maxIndex >= 0) {
                        for (i in 0..maxIndex) {
                            val point = list.getOrNull(i)
                            val offset =
                                bottomStart + Offset(
                                    x=i * hStep,
                                    y=-maxOf(0, point?.y ?: 0) * vStep
                                )
                            if (i == 0) {
                                path.moveTo(offset.x, offset.y)
                            } else {
                                path.lineTo(offset.x, offset.y)
                                if (i == maxIndex) {
                                    // Starting a new contour at the end point means the close()
                                    // call below closes only this one-point contour, so no line is
                                    // drawn back to the first point.
                                    path.moveTo(offset.x, offset.y)
                                }
                            }
                        }
                    }
                    path.close()
                    drawPath(
                        path,
                        Color(0xFF567CEA),
                        style = Stroke(width = stroke * 3, cap = StrokeCap.Round)
                    )
                    if (index >= 0) {
                        // The marker slides from point 0 to the target index as the animation
                        // runs, moving in whole-index steps and taking the y of the point it is
                        // passing.
                        val offset =
                            Offset((index * targetIndicatorValue.value).toInt() * hStep, -(list.getOrNull((index * targetIndicatorValue.value).toInt())?.y ?: 0).toFloat() * vStep)
                        // In chart units the radius is 6/wDp, so after scaling it is 6 px on
                        // screen. The white inner dot drawn next is 3 px.
                        drawCircle(Color(0x8854EAFB), 3f / wDp * 2f, bottomStart + offset)
                        drawCircle(Color(0xFFFFFFFF), 3f / wDp, bottomStart + offset)
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = "${(((model.sameScoreNum ?: 0).toFloat()) * targetIndicatorValue.value).toInt()}",
                modifier = Modifier.alignByBaseline(),
                color = AppTheme.refreshTextStyle.textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.ibm_plex_mono_bold))
            )
            Text(
                text = "人", modifier = Modifier
                    .alignByBaseline()
                    .padding(start = 0.dp),
                color = AppTheme.refreshTextStyle.subTextColor,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun createTextLayoutResult(text:String): TextLayoutResult {
    val string = buildAnnotatedString {
        append(text)
    }
    val textMeasurer = rememberTextMeasurer()

    // The text is measured again on each recomposition at 6 sp in grey, and the result is drawn
    // directly by drawText in the canvas.
    return textMeasurer.measure(
        string,
        style = TextStyle(color = Color(0xFF999999), fontSize = 6.sp)
    )
}
