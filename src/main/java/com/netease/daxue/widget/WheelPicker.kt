/*
 * Draws a vertical wheel picker in Compose. It shows the chosen item in the centre with two
 * neighbours on each side, and while scrolling a third row fades in at an edge. WheelPicker and
 * WheelPickerString pass their data to ListItemPicker and lay two dividers over the centre row.
 * ListItemPicker keeps one Animatable scroll offset: drags move it by the pointer delta, the
 * centred index and the shift within a row are derived from it on each recomposition, and on
 * release it snaps to a row boundary, reports the item through onValueChange and resets to zero.
 * The caller owns the selected value and must pass the reported item back as value, or the wheel
 * returns to the old item.
 */
package com.netease.daxue.widget

import android.annotation.SuppressLint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import theme.AppTheme
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Height of a single row of the wheel; five rows are visible at once.
 */
val ItemHeight = 38.dp

/**
 * Integer wheel: the range is turned into a list on every recomposition, and by default each label
 * is the number followed by a fixed suffix. The modifier goes to the picker, not to the outer box,
 * so size modifiers act on the wheel itself.
 */
@Composable
fun WheelPicker(
    modifier: Modifier = Modifier,
    label: (Int) -> String = { "${it}年" },
    value: Int,
    onValueChange: (Int) -> Unit,
    range: Iterable<Int>,
    textStyle: TextStyle = LocalTextStyle.current
) {
    // Children are aligned at the top, so the divider column starts at the picker's top edge and
    // the dividers' top padding places them relative to the five-row wheel.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        ListItemPicker(
            modifier = modifier,
            label = label,
            value = value,
            onValueChange = onValueChange,
            list = range.toList(),
            textStyle = textStyle
        )
        //分割线
        Column(
            modifier = Modifier.background(Color.Transparent),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With 38dp rows the top padding is about 63.3 + 12 = 75.3dp, which puts this line
            // just above the centre row (76dp to 114dp).
            Divider(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .padding(top = ItemHeight * 5 / 3 + 12.dp),
                color = AppTheme.refreshTextStyle.dividerColor,
                thickness = 1.dp
            )
            // This padding counts from below the first divider, so the line sits at about 75.3 + 1
            // + 39.3 = 115.7dp, just below the centre row. Changing ItemHeight moves both lines,
            // but the 12dp and 24dp adjustments stay fixed.
            Divider(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .padding(top = ItemHeight * 5 / 3 - 24.dp),
                color = AppTheme.refreshTextStyle.dividerColor,
                thickness = 1.dp
            )
        }
    }
}

/**
 * Same wheel and dividers as WheelPicker, but for a list of strings that are shown unchanged by
 * default.
 */
@Composable
fun WheelPickerString(
    modifier: Modifier = Modifier,
    label: (String) -> String = { it },
    value: String,
    onValueChange: (String) -> Unit,
    range: List<String>,
    textStyle: TextStyle = LocalTextStyle.current
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        ListItemPicker(
            modifier = modifier,
            label = label,
            value = value,
            onValueChange = onValueChange,
            list = range,
            textStyle = textStyle
        )
        //分割线
        Column(
            modifier = Modifier.background(Color.Transparent),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Placed as in WheelPicker, about 75.3dp from the top with 38dp rows.
            Divider(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .padding(top = ItemHeight * 5 / 3 + 12.dp),
                color = AppTheme.refreshTextStyle.dividerColor,
                thickness = 1.dp
            )
            Divider(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .padding(top = ItemHeight * 5 / 3 - 24.dp),
                color = AppTheme.refreshTextStyle.dividerColor,
                thickness = 1.dp
            )
        }
    }
}

/**
 * Generic wheel over a list. The current item is found with indexOf, so if the list holds
 * duplicates, the first match counts as selected.
 */
@SuppressLint("KtWarning")
@Composable
fun <T> ListItemPicker(
    modifier: Modifier = Modifier,
    label: (T) -> String = { "$it" },
    value: T,
    onValueChange: (T) -> Unit,
    list: List<T>,
    textStyle: TextStyle = LocalTextStyle.current
) {
    // Row height in pixels for the current density. All offsets below are in pixels, while the
    // layout sizes are in dp.
    val itemHeightPixelsFloat: Float
    val halfItemHeight: Float
    with(LocalDensity.current) {
        itemHeightPixelsFloat = ItemHeight.toPx()
        halfItemHeight = itemHeightPixelsFloat / 2
    }
    // Drag and fling coroutines run in this scope, which is cancelled when the picker leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Scroll offset in pixels, measured from the current value's row. Positive values move toward
    // earlier items and negative values toward later ones.
    val animatedOffset = remember { Animatable(0f) }
    // indexOf returns -1 when value is not in the list.
    val indexOfElement = list.indexOf(value)
    // The bounds let the wheel scroll from the current item to the first item (positive side) and
    // to the last item (negative side). Example: 10 items, value at index 3, 100px rows gives
    // lower -600 and upper 300. The pair is recomputed only when value or list changes, but
    // updateBounds runs on every recomposition.
    remember(value, list) {
        -(list.lastIndex - indexOfElement) * itemHeightPixelsFloat to indexOfElement * itemHeightPixelsFloat
    }.also { (lower, upper) ->
        animatedOffset.updateBounds(lower, upper)
    }
    // Kotlin's remainder keeps the sign of the dividend, so this is the shift within one row,
    // between -h and h. With 100px rows, an offset of -250 gives -50.
    val coercedAnimatedOffset = animatedOffset.value % itemHeightPixelsFloat
    // Item nearest the centre. toInt truncates toward zero, so an offset of -250 with 100px rows
    // and value at index 3 gives 3 + 2 = 5, and the labels are drawn 50px higher. Clamping keeps
    // the index within 0..lastIndex.
    val indexOfElementAnimated = max(
        0,
        min(
            list.indexOf(value) - (animatedOffset.value / itemHeightPixelsFloat).toInt(),
            list.lastIndex
        )
    )
    //滑动监听
    val listenerModifier = modifier.draggable(
        orientation = Orientation.Vertical,
        state = rememberDraggableState { delta ->
            coroutineScope.launch { animatedOffset.snapTo(animatedOffset.value + delta) }
        },
        onDragStopped = { velocity ->
            coroutineScope.launch {
                // Each drag delta snapped the offset directly, clamped by the bounds. A high
                // friction multiplier makes the decay stop sooner, so the predicted fling covers
                // fewer rows.
                val decayFunction = exponentialDecay<Float>(frictionMultiplier = 20f)
                // Snaps the estimated fling target to the nearest item edge (previous, current or next item).
                val satisfiesBound: (Float) -> Float? = { velocityEstimate ->
                    val velocityEstimateCoercedForFlings = velocityEstimate % itemHeightPixelsFloat
                    listOf(
                        -itemHeightPixelsFloat,
                        0f,
                        itemHeightPixelsFloat
                    ).minByOrNull { anchor ->
                        abs(anchor - velocityEstimateCoercedForFlings)
                    }!!.let { anchor ->
                        val base =
                            itemHeightPixelsFloat * (velocityEstimate / itemHeightPixelsFloat).toInt()
                        // Anchor plus whole rows of the estimate gives a row boundary. With 100px
                        // rows, a target of 230 has remainder 30, anchor 0, result 200; -270 has
                        // remainder -70, anchor -100, result -300. On an exact tie such as -250,
                        // minByOrNull keeps the first anchor, giving -300.
                        anchor + base
                    }
                }
                // Where the fling would come to rest under this decay, starting from the current
                // offset. It is used only to choose the row boundary to animate to.
                val targetOffset = decayFunction.calculateTargetValue(
                    initialValue = animatedOffset.value,
                    initialVelocity = velocity
                )
                (satisfiesBound(targetOffset)?.let { boundTarget ->
                    animatedOffset.animateTo(
                        targetValue = boundTarget,
                        initialVelocity = velocity
                    )
                } ?: animatedOffset.animateDecay(velocity, decayFunction)).also { anim ->
                    // Despite manual dragging, the orientation is opposite when flinging.
                    val indexOfResultElement = max(
                        0,
                        min(
                            list.indexOf(value) - (anim.endState.value / itemHeightPixelsFloat).toInt(),
                            list.lastIndex
                        )
                    )
                    // The index comes from where the animation ended, and Animatable stops at its
                    // bounds, so a hard fling ends on the first or last item.
                    onValueChange(list[indexOfResultElement])
                    // Reset after reporting: once the caller passes the new value back, an offset
                    // of zero puts that item in the centre.
                    animatedOffset.snapTo(0f)
                }
            }
        }
    )
    // Moves the whole label column by the in-row shift, rounded to whole pixels. Whole rows of the
    // offset are already covered by indexOfElementAnimated. The lambda is rebuilt only when the
    // shift changes.
    val labelOffset = remember<Density.() -> IntOffset>(coercedAnimatedOffset) {
        {
            IntOffset(
                x = 0,
                y = coercedAnimatedOffset.roundToInt()
            )
        }
    }
    // Spacing between labels:
    val spacingModifier = Modifier
        .fillMaxWidth()
        .height(ItemHeight * 5)
    // Stacks the children vertically inside a box five rows high.
    Layout(
        modifier = listenerModifier,
        content = {
            Box(
                modifier = spacingModifier.offset(labelOffset)
            ) {
                // Every label starts centred in the five-row box and is then offset by whole rows,
                // so distance 0 is the middle row.
                val baseLabelModifier = Modifier
                    .align(Alignment.Center)
                ProvideTextStyle(textStyle) {
                    // Up to seven candidates. The rows at ±3 are needed only for the partly
                    // visible row that scrolls in at an edge.
                    for (i in indexOfElementAnimated - 3..indexOfElementAnimated + 3) {
                        // Positions before the first or after the last item are skipped, so near
                        // the ends the wheel shows blank rows.
                        if (i in list.indices) {
                            val distance = i - indexOfElementAnimated
                            when {
                                // The third row above is drawn only when the content has moved
                                // down more than half a row, so that its centre has entered the
                                // box. Rows above get the negated shift, so they brighten as they
                                // move toward the centre.
                                distance == -3 && coercedAnimatedOffset > halfItemHeight ->
                                    Label(
                                        text = label(list[i]),
                                        modifier = baseLabelModifier
                                            .offset(y = ItemHeight * distance)
                                            .alpha(
                                                itemAlpha(
                                                    distance = abs(distance),
                                                    coercedAnimatedOffset = -coercedAnimatedOffset,
                                                    itemHeightPixelsFloat = itemHeightPixelsFloat
                                                )
                                            )
                                    )

                                // Equivalent to a shift above minus half a row: the second row
                                // above is hidden once the content has moved up half a row or more
                                // and the row is leaving the top edge.
                                distance == -2 && (coercedAnimatedOffset >= 0 || coercedAnimatedOffset < 0 && coercedAnimatedOffset > -halfItemHeight) ->
                                    Label(
                                        text = label(list[i]),
                                        modifier = baseLabelModifier
                                            .offset(y = ItemHeight * distance)
                                            .alpha(
                                                itemAlpha(
                                                    distance = abs(distance),
                                                    coercedAnimatedOffset = -coercedAnimatedOffset,
                                                    itemHeightPixelsFloat = itemHeightPixelsFloat
                                                )
                                            )
                                    )

                                // Mirror of the top case: drawn only after the content moves up
                                // more than half a row. With 100px rows and a shift of -80, alpha
                                // is 1 - 0.9 + 0.24 = 0.34.
                                distance == 3 && coercedAnimatedOffset < -halfItemHeight ->
                                    Label(
                                        text = label(list[i]),
                                        modifier = baseLabelModifier
                                            .offset(y = ItemHeight * distance)
                                            .alpha(itemAlpha(
                                                distance = abs(distance),
                                                coercedAnimatedOffset = coercedAnimatedOffset,
                                                itemHeightPixelsFloat = itemHeightPixelsFloat
                                            ))
                                    )

                                // Equivalent to a shift below half a row: hidden once the content
                                // has moved down half a row or more.
                                distance == 2 && (coercedAnimatedOffset <= 0 || coercedAnimatedOffset > 0 && coercedAnimatedOffset < halfItemHeight) ->
                                    Label(
                                        text = label(list[i]),
                                        modifier = baseLabelModifier
                                            .offset(y = ItemHeight * distance)
                                            .alpha(itemAlpha(
                                                distance = abs(distance),
                                                coercedAnimatedOffset = coercedAnimatedOffset,
                                                itemHeightPixelsFloat = itemHeightPixelsFloat
                                            ))
                                    )
                                // Both neighbours are always drawn. The sign flip makes the
                                // neighbour moving toward the centre brighter; with no shift, both
                                // have alpha 0.7.
                                abs(distance) == 1 ->
                                    Label(
                                        text = label(list[i]),
                                        modifier = baseLabelModifier
                                            .offset(y = ItemHeight * distance)
                                            .alpha(
                                                itemAlpha(
                                                    distance = abs(distance),
                                                    coercedAnimatedOffset = if (distance < 0) -coercedAnimatedOffset else coercedAnimatedOffset,
                                                    itemHeightPixelsFloat = itemHeightPixelsFloat
                                                )
                                            )
                                    )

                                // Only the centre row uses the selected colour, and it has no
                                // alpha applied.
                                distance == 0 ->
                                    Label(
                                        text = label(list[i]),
                                        modifier = baseLabelModifier,
                                        color = AppTheme.refreshTextStyle.selectedLabelColor
                                    )
                            }
                        }
                    }
                }
            }
        }
    ) { measurables, constraints ->
        val placeables = measurables.map { measurable -> measurable.measure(constraints) }
        // The layout is always five rows high and the full maximum width, whatever size the child
        // measured. Children are stacked top to bottom, though the content here is a single box.
        layout(constraints.maxWidth, (ItemHeight * 5).toPx().toInt()) {
            var yPosition = 0
            placeables.forEach { placeable ->
                placeable.placeRelative(x = 0, y = yPosition)
                yPosition += placeable.height
            }
        }
    }
}

/**
 * A one-row-high box with centred text. The default colour is the unselected label colour.
 */
@Composable
fun Label(
    text: String,
    modifier: Modifier,
    color: Color = AppTheme.refreshTextStyle.labelColor
) {
    Box(modifier.height(ItemHeight)) {
        Text(
            text,
            Modifier.align(Alignment.Center),
            color = color
        )
    }
}

/**
 * Fades linearly by 0.3 per row of distance plus 0.3 per row of shift away from the centre.
 * Example: distance 2 and shift -50 of 100 gives 1 - 0.6 + 0.15 = 0.55. Within the cases the
 * picker draws, the result stays between 0.25 and 1.
 */
fun itemAlpha(distance: Int, coercedAnimatedOffset: Float, itemHeightPixelsFloat: Float): Float {
    return 1- 0.3f * distance - 0.3f * (coercedAnimatedOffset / itemHeightPixelsFloat)
}
