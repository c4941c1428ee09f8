/*
 * Places a header at the top and the content below it, at a y that shifts with the offset in
 * state. Nested scroll is forwarded to state through its connection holder. maxOffset, the most
 * negative allowed offset, is written into state and used as the animation's lower bound whenever
 * the heights or density change. The content is measured once at its collapsed height, so sliding
 * it only moves it and never remeasures it.
 */
package com.netease.daxue.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/**
 * Collapsing layout: containerHeader stays in place at the top, and content starts
 * collapsingHeaderHeight below the top and slides up over the header as the content is scrolled,
 * until only contentHeaderHeight of the header is left uncovered. Scrolling back down at the top
 * of the content slides it back. The slide offset lives in state (0 = expanded).
 */
@Composable
fun VerticalNestedScrollView(
    modifier: Modifier = Modifier,
    state: NestedScrollViewState,
    contentHeaderHeight: Dp,
    collapsingHeaderHeight: Dp,
    containerHeader: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // The result is in negative pixels. A collapsing header of 200 dp and a content header of 56
    // dp at density 3 give -432. A content header taller than the collapsing one gives 0, meaning
    // no slide.
    val maxOffset = with(LocalDensity.current) {
        -(collapsingHeaderHeight - contentHeaderHeight).toPx().coerceAtLeast(0f)
    }
    // This re-runs on a new state or a new maxOffset, keeping the offset within maxOffset..0 so
    // the animation cannot pass either end.
    LaunchedEffect(state, maxOffset) {
        state.maxOffset.value = maxOffset
        state.offsetAnimatable.updateBounds(lowerBound = maxOffset, upperBound = 0f)
    }
    Layout(
        modifier = modifier
            .clipToBounds()
            .nestedScroll(state.nestedScrollConnectionHolder),
        content = {
            Box { containerHeader() }
            Box { content() }
        }
    ) { measurables, constraints ->
        val headerPlaceable = measurables[0].measure(
            constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity)
        )
        // The content is sized for the collapsed position. A 2000 px viewport minus 168 px gives
        // 1832. Collapsed, at y = 600 - 432 = 168, the content ends at the bottom edge; expanded,
        // it runs past the bottom and clipToBounds hides the overflow.
        val contentHeight =
            (constraints.maxHeight - contentHeaderHeight.roundToPx()).coerceAtLeast(0)
        val contentPlaceable = measurables[1].measure(
            constraints.copy(minHeight = contentHeight, maxHeight = contentHeight)
        )
        layout(constraints.maxWidth, constraints.maxHeight) {
            // The header is placed first, so the content placed after it draws over it while
            // sliding up. The header keeps its natural height because it was measured with no
            // height limit.
            headerPlaceable.placeRelative(0, 0)
            contentPlaceable.placeRelative(
                0,
                collapsingHeaderHeight.roundToPx() + state.getOffset().roundToInt()
            )
        }
    }
}
