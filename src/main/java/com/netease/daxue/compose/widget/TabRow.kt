/*
 * Measures the tabs first, each at an equal share of the row width. Their positions then feed the
 * divider and indicator, which are composed in the same measure pass through SubcomposeLayout
 * slots. The indicator lambda gets one TabPosition per tab, in dp. The default indicator uses
 * tabIndicatorOffset to animate a bar from the old tab's position and width to the new one over
 * 250 ms.
 */
package com.netease.daxue.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastMap
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween

/**
 * Fixed tab row: the tabs share the width equally, the divider is drawn along the bottom and the
 * indicator is laid over the whole row, receiving the position of every tab.
 */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = { tabPositions ->
        TabIndicator.Indicator(
            Modifier.then(TabIndicator.tabIndicatorOffset(Modifier, tabPositions[selectedTabIndex]))
        )
    },
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit
) {
    // selectableGroup marks the row as one group of selectable items for accessibility services.
    Surface(
        modifier = modifier.selectableGroup(),
        color = backgroundColor
    ) {
        // SubcomposeLayout is needed because the indicator's content depends on tab positions that
        // exist only after the tabs are measured.
        SubcomposeLayout(Modifier.fillMaxWidth()) { constraints ->
            val tabRowWidth = constraints.maxWidth
            val tabMeasurables = subcompose(TabSlots.Tabs, tabs)
            // The tab count bounds selectedTabIndex. The default indicator indexes tabPositions
            // with it, so an index at or past this count throws.
            val tabCount = tabMeasurables.size
            // This is integer division: 1000 px over 3 tabs gives 333 px each, leaving 1 px unused
            // at the end. With no tabs the width is 0, so there is no division by zero.
            val tabWidth = if (tabCount > 0) tabRowWidth / tabCount else 0
            val tabPlaceables = tabMeasurables.fastMap {
                // Each tab gets exactly tabWidth, while its height may range within the incoming
                // constraints.
                it.measure(constraints.copy(minWidth = tabWidth, maxWidth = tabWidth))
            }
            // The row height is that of the tallest tab, or 0 when there are no tabs.
            val tabRowHeight = tabPlaceables.maxOfOrNull { it.height } ?: 0

            // Positions are converted from the pixel width, so they match placement. At 270 px and
            // density 3, tab 2 starts at 180 dp and is 90 dp wide.
            val tabPositions = List(tabCount) { index ->
                TabPosition(tabWidth.toDp() * index, tabWidth.toDp())
            }

            layout(tabRowWidth, tabRowHeight) {
                // placeRelative mirrors x in right-to-left layouts, so tab 0 sits at the right
                // edge there.
                tabPlaceables.forEachIndexed { index, placeable ->
                    placeable.placeRelative(index * tabWidth, 0)
                }

                // minHeight 0 lets a thin divider keep its own height. Its y is the row height
                // minus its height, e.g. 144 - 1 = 143 px, so it lies on the bottom edge.
                subcompose(TabSlots.Divider, divider).fastForEach {
                    val placeable = it.measure(constraints.copy(minHeight = 0))
                    placeable.placeRelative(0, tabRowHeight - placeable.height)
                }

                // The indicator is stretched to exactly the row's size and placed at 0,0, so its
                // own modifier decides where the bar goes within the row. It is placed last, so it
                // draws over the tabs and the divider.
                subcompose(TabSlots.Indicator) {
                    indicator(tabPositions)
                }.fastForEach {
                    it.measure(
                        constraints.copy(
                            minWidth = tabRowWidth, maxWidth = tabRowWidth,
                            minHeight = tabRowHeight, maxHeight = tabRowHeight
                        )
                    ).placeRelative(0, 0)
                }
            }
        }
    }
}

/**
 * Each subcompose call in one pass needs its own slot id; these three keep the tabs, divider and
 * indicator apart.
 */
private enum class TabSlots {
    Tabs,
    Divider,
    Indicator
}

object TabIndicator {

    /**
     * The indicator bar, drawn at the bottom of the space its modifier gives it.
     */
    @Composable
    fun Indicator(
        modifier: Modifier = Modifier,
        height: Dp = 2.dp,
        color: Color = Color(0xFF114EFF)
    ) {
        // With tabIndicatorOffset earlier in the chain, width(currentTabWidth) already fixes the
        // width, so fillMaxWidth here fills only that tab width.
        Box(
            modifier
                .fillMaxWidth()
                .height(height)
                .background(color = color)
        )
    }

    /**
     * Takes the full width of the row and moves the content under currentTabPosition, animating
     * the move when the selected tab changes.
     */
    fun tabIndicatorOffset(
        modifier: Modifier,
        currentTabPosition: TabPosition
    ): Modifier = modifier.composed(
        inspectorInfo = debugInspectorInfo(TabIndicatorOffsetInspectorInfo(currentTabPosition))
    ) {
        // composed gives each use its own animation state. Both values tween over 250 ms with the
        // same easing, so the width and the left edge move together. Going from tab 0 to tab 2 at
        // 90 dp each, the left edge glides from 0 to 180 dp.
        val currentTabWidth by animateDpAsState(
            targetValue = currentTabPosition.width,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )
        val indicatorOffset by animateDpAsState(
            targetValue = currentTabPosition.left,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )
        // fillMaxWidth spans the row, and wrapContentSize(BottomStart) lets the bar be smaller
        // while pinning it bottom-left. offset then moves it right, and width sets its size.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset)
            .width(currentTabWidth)
    }
}
