/*
 * Wraps the SDK web view container so vertical drags are shared with a nested-scrolling parent
 * before and after the inner web view handles them. Every touch is intercepted, turned into a
 * vertical delta, and offered to the parent through a NestedScrollingChildHelper built on the
 * inner NTESWebView. The parent is only involved while the web content is at its top edge. The
 * shared consumed and offsetInWindow arrays carry the parent's response from the dispatch calls
 * back into onTouchEvent.
 */
package com.netease.daxue.manager.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.netease.sdk.view.NTESWebView
import com.netease.sdk.view.WebViewContainer
import kotlin.math.max

class DefaultNestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebViewContainer(context, attrs, defStyleAttr), NestedScrollingChild {
    val TAG = "DefaultNestedScrollWebView"
    /**
     * Reused output buffers for the nested-scroll dispatch calls; index 1 holds the vertical value
     * that onTouchEvent reads after each dispatch.
     */
    private val offsetInWindow = IntArray(2)
    private val consumed = IntArray(2)
    private var lastMotionY = 0
    /**
     * Running total of how far the parent has moved this view in the window during the current
     * gesture; reset on ACTION_DOWN.
     */
    private var nestedOffsetY = 0

    /**
     * The helper is built on the inner web view, so its search for a nested-scrolling parent
     * starts from that view's parents.
     */
    private val childHelper: NestedScrollingChildHelper by lazy {
        NestedScrollingChildHelper(ntesWebView)
    }

    /**
     * The cast throws ClassCastException on first access if the container's webView is not an
     * NTESWebView.
     */
    val ntesWebView: NTESWebView by lazy {
        webView as NTESWebView
    }

    /**
     * The setter creates the helper, and through it the lazy cast of webView, during construction.
     */
    init {
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return if (dy > 0 && !ntesWebView.canScrollVertically(-dy)) {
            childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
        } else {
            consumed?.set(1, 0)
            offsetInWindow?.set(1, 0)
            false
        }
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        Log.e(TAG, "1111dyUnconsumed = $dyUnconsumed  offsetInWindow[1] = ${offsetInWindow?.get(1)}")
        return if (dyUnconsumed < 0 && !ntesWebView.canScrollVertically(dyUnconsumed)) {
            val flag = childHelper.dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow
            )
            Log.e(TAG, "2222dyUnconsumed = $dyUnconsumed  offsetInWindow[1] = ${offsetInWindow?.get(1)} flag = $flag")
            flag
        } else {
            offsetInWindow?.set(1, 0)
            false
        }
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    // All touches are handled here so they can be shared with the nested scrolling parent.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val trackedEvent = MotionEvent.obtain(ev)
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        val eventY = ev.y.toInt()
        // Shifts the event by the accumulated window offset so coordinates stay continuous while
        // the parent moves this view.
        ev.offsetLocation(0f, nestedOffsetY.toFloat())
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastMotionY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                ntesWebView.onTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive deltaY means the finger moved up. For example, lastMotionY 400 and
                // eventY 370 give deltaY 30.
                var deltaY = lastMotionY - eventY
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1]
                    trackedEvent.offsetLocation(0f, offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }
                val oldY = scrollY
                // Subtracts the window shift so the next delta is measured against the view's new
                // position rather than its old one.
                lastMotionY = eventY - offsetInWindow[1]
                // scrollY is clamped at 0. With oldY 0 and deltaY -30, newScrollY is 0, dyConsumed
                // is 0 and dyUnconsumed is -30, which is offered to the parent.
                val newScrollY = max(0, oldY + deltaY)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = deltaY - dyConsumed
                if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed, offsetInWindow)) {
                    lastMotionY -= offsetInWindow[1]
                    trackedEvent.offsetLocation(0f, offsetInWindow[1].toFloat())
                    nestedOffsetY += offsetInWindow[1]
                }
                // When the parent consumed movement or shifted the view, the event is kept from
                // the web view so both do not scroll for the same drag.
                if (consumed[1] != 0 || offsetInWindow[1] != 0) {
                    false
                } else {
                    ntesWebView.onTouchEvent(trackedEvent).also { trackedEvent.recycle() }
                }
            }
            // A second finger ends the nested scroll just as lifting or cancelling does.
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                stopNestedScroll()
                ntesWebView.onTouchEvent(ev)
            }
            else -> false
        }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        // Clears values left from the previous gesture; otherwise ACTION_MOVE could read a stale
        // offset and stop forwarding events.
        offsetInWindow[0] = 0
        offsetInWindow[1] = 0
        consumed[0] = 0
        consumed[1] = 0
        return childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }
}
