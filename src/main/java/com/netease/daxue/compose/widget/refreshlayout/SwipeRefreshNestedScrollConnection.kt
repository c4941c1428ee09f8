/*
 * While enabled and not refreshing, lets the user pull the refresh offset down once the content
 * reaches its top, and push it back up before the content scrolls. Only the vertical part is
 * consumed. Offsets change through state.dispatchScrollDelta in coroutineScope, and dragging marks
 * an active pull. onPreFling runs when the finger lifts and checks the offset against
 * refreshTriggerOffset before calling onRefresh.
 */
package com.netease.daxue.compose.widget.refreshlayout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

/**
 * Turns over-scroll at the top of the content into the pull offset of SwipeRefreshState, and
 * calls onRefresh when the pull is released at or past refreshTriggerOffset.
 */
internal class SwipeRefreshNestedScrollConnection(
    private val state: SwipeRefreshState,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit,
) : NestedScrollConnection {
    /**
     * Off by default: with enabled false the connection consumes nothing and never refreshes.
     */
    var enabled: Boolean = false
    /**
     * Compared with the offset on release; left at 0, any release after a pull-down triggers a
     * refresh.
     */
    var refreshTriggerOffset: Float = 0f

    // Scrolling up first gives back the pulled offset before the content scrolls.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = when {
        !enabled -> Offset.Zero
        state.getRefreshing() -> Offset.Zero
        source == NestedScrollSource.UserInput && available.y < 0 -> onScroll(available)
        else -> Offset.Zero
    }

    // Pulling down is taken only after the content has reached its top.
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset = when {
        !enabled -> Offset.Zero
        state.getRefreshing() -> Offset.Zero
        source == NestedScrollSource.UserInput && available.y > 0 -> onScroll(available)
        else -> Offset.Zero
    }

    /**
     * Offset 30 with available.y -50 gives newOffset 0, so -30 is consumed and -20 is left for the
     * content. Offset 0 with available.y 12 consumes 12.
     */
    private fun onScroll(available: Offset): Offset {
        if (available.y > 0) {
            state.dragging.value = true
        } else if (state.getOffset() <= 0f) {
            state.dragging.value = false
        }
        val newOffset = (available.y + state.getOffset()).coerceAtLeast(0f)
        val dragConsumed = newOffset - state.getOffset()
        // Moves under half a pixel are not consumed and pass on to the content.
        return if (dragConsumed.absoluteValue >= 0.5f) {
            // The offset is updated asynchronously, while the consumed amount returned is computed
            // from the value read just now.
            coroutineScope.launch {
                state.dispatchScrollDelta(dragConsumed)
            }
            Offset(x = 0f, y = dragConsumed)
        } else {
            Offset.Zero
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // The finger is up: refresh if the pull went far enough, then let the layout settle.
        if (enabled && !state.getRefreshing() && state.dragging.value &&
            state.getOffset() >= refreshTriggerOffset
        ) {
            onRefresh()
        }
        state.dragging.value = false
        // Returning zero leaves the whole fling velocity to the content.
        return Velocity.Zero
    }
}
