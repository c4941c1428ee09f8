/*
 * Shows topic strings as chips in a three-row horizontal staggered grid that a coroutine scrolls
 * forward forever, with white fades over both edges. HomePageDiscuss keeps an item count in saved
 * state and raises it as items near the end are composed, so the grid never runs out, and each
 * index maps back into the list by modulo. DiscussItem picks a random level per chip, which sets
 * its icon and text color.
 */
package com.netease.daxue.compose.main.main_home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.netease.daxue.R
import kotlin.math.max
import theme.AppTheme

/**
 * Endlessly auto-scrolling horizontal grid of discussion topics.
 */
@Composable
fun HomePageDiscuss(
    list: List<String?>,
    modifier: Modifier = Modifier,
) {
    // Needed before the modulo below, since an empty list would make index % list.size divide by
    // zero.
    if (list.isEmpty()) return

    val row = 3
    // Amount added on each growth, at least two full columns of three rows: 6 for a 4-item list,
    // 10 for a 10-item list.
    val rowsStep = max(row * 2, list.size)
    // Starts at 20, or the list size if larger, and rememberSaveable keeps the grown count across
    // recreation.
    val size = rememberSaveable { mutableStateOf(max(20, list.size)) }

    val state = rememberLazyStaggeredGridState()
    // Keyed on Unit, so it starts once and loops until the composable leaves composition and the
    // coroutine is cancelled.
    LaunchedEffect(Unit) {
        while (true) {
            val value = 500.dp.value
            // Scrolls by the raw number 500 in pixels, not converted from dp, over 10 s at
            // constant speed, and the loop chains these into continuous motion.
            state.animateScrollBy(
                value,
                tween(10000, easing = LinearEasing)
            )
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        LazyHorizontalStaggeredGrid(
            rows = StaggeredGridCells.Fixed(row),
            modifier = Modifier
                .fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(10.dp)
        ) {

            // Indices past the list wrap so topics repeat, and a null entry leaves no chip but
            // still counts toward growth.
            items(size.value) { index ->
                list.getOrNull(index % list.size)?.let { item ->
                    DiscussItem(text = item)
                }
                // Grow the item count when nearing the end so scrolling never stops
                if (size.value - index <= row * 2) {
                    // With a 4-item list and size 20, composing index 14 (20 - 14 = 6) raises size
                    // to 26, and the next growth comes at index 20.
                    size.value += rowsStep
                }
            }

            item(content = discussItemContent)
        }

        // Left edge is opaque white for the first fifth, then fades to fully transparent white,
        // since 0xFFFFFF has alpha 0.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(50.dp)
                .background(
                    Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.0f to Color(0xFFFFFFFF),
                            0.2f to Color(0xFFFFFFFF),
                            1f to Color(0xFFFFFF)
                        )
                    )
                )
        )
        // Mirror of the left fade, aligned to the end and opaque over its last fifth.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .fillMaxHeight()
                .width(50.dp)
                .background(
                    Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.0f to Color(0xFFFFFF),
                            0.8f to Color(0xFFFFFFFF),
                            1f to Color(0xFFFFFFFF)
                        )
                    )
                )
        )
    }
}

@Composable
fun DiscussItem(text: String) {

    // 0: normal, 1: hot 11, 2: hot 12, 3: top
    val level = remember {
        // Of 101 values, 0–15 give level 1, 16–30 level 2, 31–45 level 3 and 46–100 level 0, about
        // 54%; a chip that leaves composition may get a new level on return.
        val rd = (0..100).random()
        when (rd) {
            in 0 until 16 -> 1
            in 16 until 31 -> 2
            in 31 until 46 -> 3
            else -> 0
        }
    }

    val textStyle = AppTheme.refreshTextStyle
    Row(
        modifier = Modifier
            .padding(5.dp)
            .requiredHeight(42.dp)
            .wrapContentWidth()
            .clip(shape = RoundedCornerShape(21))
            .background(textStyle.chipBackground)
            .padding(start = 15.dp, end = 15.dp)
        ,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        val icon =
            painterResource(
                id = when(level) {
                    // Level 3 uses icon 0, levels 1 and 2 their own icons, and level 0 falls to
                    // icon 3.
                    3 -> R.drawable.icon_discuss_item0
                    1 -> R.drawable.icon_discuss_item1
                    2 -> R.drawable.icon_discuss_item2
                    else -> R.drawable.icon_discuss_item3
                }
            )
        Image(
            icon,
            null,
            modifier = Modifier
                .padding(end = 5.dp)
                .size(16.dp, 17.dp)
        )

        // Any nonzero level gets the highlight color.
        Text(
            text = text,
            color = if (level > 0) textStyle.highlightTextColor else textStyle.textColor,
            fontSize = 12.sp
        )
    }
}
