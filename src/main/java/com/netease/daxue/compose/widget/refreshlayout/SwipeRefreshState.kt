/*
 * Holds the drag offset, thresholds and refreshing flag for a pull-to-refresh layout, and derives
 * the header state from them. Drag deltas go through dispatchScrollDelta, which damps them and
 * snaps offsetAnimatable. animateOffsetTo moves the offset to a resting position. Both methods
 * copy the result into offset and then recompute headerState through updateHeaderState.
 */
package com.netease.daxue.compose.widget.refreshlayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

@Stable
class SwipeRefreshState(
    isRefreshing: Boolean,
    refreshThreshold: Float,
    maxDistance: Float
    ) {
    val offsetAnimatable =  Animatable(0f)

    val mutatorMutex = MutatorMutex()

    /**
     * Holds the last snapped or target value, not the intermediate values of an animation.
     */
    internal val offset = mutableStateOf(0f)
    fun getOffset() = offsetAnimatable.value
    val maxDistance = mutableStateOf(maxDistance)
    val refreshThreshold = mutableStateOf(refreshThreshold)
    internal val refreshing = mutableStateOf(isRefreshing)
    fun getRefreshing() = refreshing.value
    val dragging = mutableStateOf(false)
    internal val headerState = mutableStateOf(RefreshHeaderState.PullDownToRefresh)
    /**
     * Refreshing overrides everything; ReleaseToRefresh needs both an active drag and an offset
     * strictly above the threshold, so letting go drops back to PullDownToRefresh.
     */
    internal fun updateHeaderState() {
        headerState.value = if (getRefreshing()) RefreshHeaderState.Refreshing else {
            if (dragging.value)
                if (getOffset() > refreshThreshold.value) RefreshHeaderState.ReleaseToRefresh else RefreshHeaderState.PullDownToRefresh
            else {
                RefreshHeaderState.PullDownToRefresh
            }
        }
    }
    internal suspend fun animateOffsetTo(offset: Float) {
        // Collapsing to 0 from at or beyond the threshold plays the finish phase: a 200 ms tween
        // after an 800 ms delay, with the header state recomputed only on the final frame.
        if (offset == 0f && getOffset() >= refreshThreshold.value) {
            headerState.value = RefreshHeaderState.RefreshFinishAnimal
            offsetAnimatable.animateTo(
                targetValue = 0f,
                animationSpec = tween(200, 800),
            ) {
                this@SwipeRefreshState.offset.value = offset
                if (this.value == this.targetValue)
                    updateHeaderState()
            }
        } else  {
            // Other moves use the default spring and update the copy and header state only after
            // the animation ends.
            offsetAnimatable.animateTo(offset)
            this@SwipeRefreshState.offset.value = offset
            updateHeaderState()
        }


    }
    internal suspend fun dispatchScrollDelta(delta: Float) {

            val targetOffset = offsetAnimatable.value + delta
            val maxOverScrollDistance = maxDistance.value
            val overScrollDistanceIn = min(1f, targetOffset / maxOverScrollDistance)
            val overPullDistance = abs(targetOffset) - maxOverScrollDistance
            // The pull beyond maxDistance as a fraction of it, clamped to 0..2 and quartered, so
            // it falls in 0..0.5.
            val overScrollDistanceOut = max(0f, min(overPullDistance, maxOverScrollDistance * 2) / maxOverScrollDistance) / 4


            // With maxDistance 100, a target of 50 gives in 0.5 and out 0, so the result is 50; a
            // target of 200 gives in 1, out 0.25, relativeOverPull 0.375 and a result of 75 + 100
            // = 175; targets of 300 or more cap at 200.
            val relativeOverPull = (overScrollDistanceOut - overScrollDistanceOut.pow(2)) * 2
            val resultOffset = relativeOverPull * maxOverScrollDistance * 2 + maxOverScrollDistance * overScrollDistanceIn

            offsetAnimatable.snapTo(resultOffset)

            this@SwipeRefreshState.offset.value = resultOffset
            updateHeaderState()
    }

}
