/*
 * Tracks a vertical offset that runs from 0 toward the negative maxOffset, letting a parent absorb
 * scrolling around a nested child. Upward drags are taken before the child scrolls and push the
 * offset toward maxOffset. Downward drags the child leaves over pull it back toward 0. Drags snap
 * the Animatable in the given scope, while upward flings run an exponential decay on it.
 */
package com.netease.daxue.compose.widget

import androidx.annotation.FloatRange
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Nested scroll view state to hold and modify values.
 */
@Stable
class NestedScrollViewState(
    internal val scope: CoroutineScope,
    offset: Float = 0f,
    maxOffset: Float = 0f
) {

    /**
     * Holds the current offset. Drag snaps it and fling decays it, so both paths change this one
     * Animatable.
     */
    internal val offsetAnimatable = Animatable(offset)

    /** Max offset can pull in the negative way */
    internal val maxOffset = mutableStateOf(maxOffset)

    val nestedScrollConnectionHolder: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Upward drags come to this state first, so the offset collapses toward maxOffset
            // before the child scrolls.
            return if (available.y < 0 && source == NestedScrollSource.Drag) {
                val consumed = drag(available.y)
                Offset(0f, consumed)
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Only downward drag left over after the child has scrolled restores the offset, so
            // the child returns to its own top first.
            return if (available.y > 0 && source == NestedScrollSource.Drag) {
                val consumedY = drag(available.y)
                Offset(0f, consumedY)
            } else {
                Offset.Zero
            }
        }

        // Flings are offered here both before and after the child. Fling acts only on upward
        // velocity while the offset is above maxOffset.
        override suspend fun onPreFling(available: Velocity): Velocity {
            val consumedY = fling(available.y)
            return Velocity(0f, consumedY)
        }

        override suspend fun onPostFling(
            consumed: Velocity,
            available: Velocity
        ): Velocity {
            val consumedY = fling(available.y)
            return Velocity(0f, consumedY)
        }
    }

    /**
     * Actions to perform when finger drag vertically.
     */
    private fun drag(delta: Float): Float {
        // With offset -10, maxOffset -100 and delta -20, the offset moves to -30. With offset 0, a
        // delta of 5 does nothing.
        val dragging =
            (delta < 0 && getOffset() > maxOffset.value) || (delta > 0 && getOffset() < 0)
        if (!dragging) return 0f

        // The snap runs asynchronously, yet the full delta is reported as consumed at once.
        scope.launch {
            offsetAnimatable.snapTo(getOffset() + delta)
        }
        return delta
    }

    /**
     * Actions to perform when finger fling vertically.
     */
    internal suspend fun fling(velocity: Float): Float {
        // pull downwards
        if (velocity > 0f && getOffset() == 0f) {
            // When the offset is already at 0, the downward velocity is left for the child.
            return 0f
        }
        if (velocity < 0f && getOffset() > maxOffset.value) {
            val decay = exponentialDecay<Float>()
            val result = offsetAnimatable.animateDecay(
                initialVelocity = velocity,
                animationSpec = decay
            )
            // The consumed velocity is the start velocity minus whatever velocity remained when
            // the decay ended.
            val consumed = velocity - result.endState.velocity
            return consumed
        }
        return 0f
    }

    @FloatRange(from = 0.0)
    fun getOffset(): Float = offsetAnimatable.value
}
