/*
 * A Compose pull-to-refresh container that stacks an indicator box and a content box inside an
 * outer box, which routes nested scroll events to a connection object. The indicator's measured
 * height, multiplied by refreshTriggerRate and maxDragRate, gives the trigger threshold and the
 * maximum distance. These values and isRefreshing are pushed into one remembered SwipeRefreshState
 * on every recomposition. Both boxes read that state's offset inside their offset lambdas and
 * place themselves according to swipeStyle.
 */
package com.netease.daxue.compose.widget.refreshlayout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.zIndex

/**
 * 下拉刷新容器
 * @param isRefreshing 是否正在刷新
 * @param onRefresh 刷新回调
 * @param modifier Modifier
 * @param swipeStyle 下拉样式
 * @param swipeEnabled 是否启用下拉刷新功能
 * @param refreshTriggerRate 刷新阈值比例
 * @param maxDragRate 刷新最高点相对于indicator的比例
 * @param indicator 刷新指示器
 * @param content 内容
 */
@Composable
fun SwipeRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    swipeStyle: SwipeRefreshStyle = SwipeRefreshStyle.Translate,
    swipeEnabled: Boolean = true,
    refreshTriggerRate: Float = 1f, // indicator生效的范围
    maxDragRate: Float = 2.5f,
    indicator: @Composable (RefreshState: SwipeRefreshState) -> Unit = SwipeRefreshLayoutSingletons.contentLambda,
    content: @Composable () -> Unit
) {
    // 协程
    val coroutineScope = rememberCoroutineScope()

    // 回调
    val updatedOnRefresh = rememberUpdatedState(onRefresh)

    // 顶部刷新ui高度
    val indicatorHeight = remember { mutableStateOf(1) }

    // 距离顶部指定范围自动触发刷新的阈值距离
    val refreshTriggerOffset = indicatorHeight.value * refreshTriggerRate

    // 最大可下拉距离
    val maxDistance = indicatorHeight.value * maxDragRate

    // 状态
    val swipeRefreshState = remember {
        // The state is created once, during the first composition, when indicatorHeight is still
        // 1, so its first threshold is only 1 × refreshTriggerRate.
        SwipeRefreshState(
            isRefreshing = isRefreshing,
            refreshThreshold = refreshTriggerOffset,
            maxDistance = maxDistance
        )
    }
    // These writes run on every recomposition so the remembered state follows the latest
    // parameters; with a measured height of 120 and the default rates, the threshold becomes 120
    // and the maximum distance 300.
    swipeRefreshState.refreshing.value = isRefreshing
    swipeRefreshState.refreshThreshold.value = refreshTriggerOffset
    swipeRefreshState.maxDistance.value = maxDistance

    // 监听状态变更，刷新指示器归位动画
    LaunchedEffect(swipeRefreshState.dragging.value, swipeRefreshState.refreshing.value, refreshTriggerOffset) {
        // The effect restarts when dragging, refreshing or the threshold changes, and it starts no
        // animation while a drag is in progress.
        if (!swipeRefreshState.dragging.value) {
            if (swipeRefreshState.refreshing.value) {
                // While refreshing, the offset rests at the threshold; with rate 1 and height 120
                // that is 120, which fully reveals the indicator in Translate.
                swipeRefreshState.animateOffsetTo(refreshTriggerOffset)
            } else {
                swipeRefreshState.animateOffsetTo(0f)
            }
        }
    }

    // 嵌套滚动处理，达到刷新距离阈值时触发刷新
    val nestedScrollConnection =
        remember(swipeRefreshState, coroutineScope) {
            // Remembering the connection keeps the same instance across recompositions, and the
            // lambda reads updatedOnRefresh only when it is called, so the newest onRefresh is
            // used.
            SwipeRefreshNestedScrollConnection(
                state = swipeRefreshState,
                coroutineScope = coroutineScope
            ) { updatedOnRefresh.value() }
        }
    // These fields are assigned on each recomposition because the remembered connection is never
    // rebuilt when they change.
    nestedScrollConnection.enabled = swipeEnabled
    nestedScrollConnection.refreshTriggerOffset = refreshTriggerOffset

    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        // The measured height is written back into state, which recomposes and recomputes the
        // threshold and the maximum distance.
        Box(
            modifier = Modifier
                .onGloballyPositioned { indicatorHeight.value = it.size.height }
                .run {
                    // clipToBounds is added only while the offset is below the indicator height.
                    if (swipeRefreshState.getOffset() >= indicatorHeight.value) return@run this
                    this.clipToBounds()
                }
                .offset {
                    when (swipeStyle) {
                        // The indicator starts one height above the top; an offset of 60 with a
                        // height of 120 gives a y of -60.
                        SwipeRefreshStyle.Translate -> IntOffset(
                            0,
                            swipeRefreshState.getOffset().toInt() - indicatorHeight.value
                        )
                        // The fixed styles keep the indicator at the top, and zIndex draws it
                        // above the content only for FixedFront and FixedContent.
                        SwipeRefreshStyle.FixedBehind -> IntOffset(0, 0)
                        SwipeRefreshStyle.FixedFront -> IntOffset(0, 0)
                        else -> IntOffset(0, swipeRefreshState.getOffset().toInt() - indicatorHeight.value)
                    }
                }
                .zIndex(if (swipeStyle == SwipeRefreshStyle.FixedFront
                    || swipeStyle == SwipeRefreshStyle.FixedContent
                ) 1f else 0f),
            contentAlignment = Alignment.TopStart
        ) {
            indicator(swipeRefreshState)
        }

        // The content box comes after the indicator, so when both have equal zIndex the content is
        // drawn over it.
        Box(
            modifier = Modifier.offset {
                when (swipeStyle) {
                    // Only Translate and FixedBehind move the content down by the offset; every
                    // other style leaves it in place.
                    SwipeRefreshStyle.Translate -> IntOffset(0, swipeRefreshState.getOffset().toInt())
                    SwipeRefreshStyle.FixedBehind -> IntOffset(0, swipeRefreshState.getOffset().toInt())
                    else -> IntOffset(0, 0)
                }
            },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
