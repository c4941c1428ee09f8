/*
 * Shows a row whose main content can be dragged left to reveal a trailing action area, using
 * Material swipeable with two anchors: 0 (closed) and minus the measured width of the action area
 * (open). The action box is pinned to the end and moved by the same swipe offset, so it slides in
 * step with the content. Any touch on the content writes the current time into the shared
 * hideOnOtherTouch state. A change to that value, or to enabled, restarts the effect that animates
 * an open item closed, so every open item sharing that state closes.
 */
package com.netease.daxue.compose.widget

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SwipeItem(
    modifier: Modifier = Modifier,
    hideOnOtherTouch: MutableState<Long>,
    enabled: Boolean = true,
    swipeContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val swipeSize = remember { mutableStateOf(IntSize.Zero) }
    val contentSize = remember { mutableStateOf(IntSize.Zero) }
    val swipeState = rememberSwipeableState(false)
    // Rebuilt on each composition from the measured action width; before measuring, the width is 0
    // and the content cannot travel left. Example: a width of 200px gives anchors 0 (closed) and
    // -200 (open).
    val anchors = mapOf(0f to false, -swipeSize.value.width.toFloat() to true)
    LaunchedEffect(key1 = hideOnOtherTouch.value, key2 = enabled) {
        // Only an open item is animated, so a closed one stays still.
        if (swipeState.currentValue) {
            swipeState.animateTo(false)
        }
    }
    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .height(LocalDensity.current.run { contentSize.value.height.toDp() })
                .align(Alignment.CenterEnd)
                .offset { IntOffset(swipeSize.value.width + swipeState.offset.value.toInt(), 0) }
                .onSizeChanged {
                    swipeSize.value = it
                }
        ) {
            swipeContent()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged {
                    contentSize.value = it
                }
                .offset { IntOffset(swipeState.offset.value.toInt(), 0) }
                .swipeable(
                    state = swipeState,
                    anchors = anchors,
                    orientation = Orientation.Horizontal,
                    enabled = enabled,
                    thresholds = { _, _ -> FractionalThreshold(1f) }
                )
                .pointerInteropFilter {
                    // Returning false leaves the event unconsumed, so swipeable and the content
                    // still receive it.
                    hideOnOtherTouch.value = System.currentTimeMillis();false
                }
        ) {
            content()
        }
    }
}
