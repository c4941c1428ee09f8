/*
 * A FrameLayout that, when nested scrolling is enabled, scrolls its own content vertically between
 * minScrollY and maxScrollY while a child scroll view handles the rest. onInterceptTouchEvent uses
 * the direction of each move and the current scroll position to decide whether to take the
 * gesture. onTouchEvent then moves the content by the finger delta and limits it at the end it is
 * moving toward. On release it can snap to the nearer end with the Scroller, which computeScroll
 * drives frame by frame. Both touch methods share lastTouchX and lastTouchY, so each delta is
 * measured from the previous event either method saw.
 */
package com.netease.sdk.h5default;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NENestedScrollLayout extends FrameLayout {

    /**
     * Scroll bounds used by both touch methods; setScrollRange sets them together.
     */
    public int maxScrollY;

    public int minScrollY;

    /**
     * When true, releasing the finger animates the content to whichever bound is closer.
     */
    public boolean stickyEnabled;

    public boolean nestedScrollEnabled;

    public View childScrollView;

    /**
     * Position of the previous event seen by either touch method, used as the origin of the next
     * move delta.
     */
    public float lastTouchX;

    public float lastTouchY;

    public final Scroller scroller;

    public NENestedScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public NENestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NENestedScrollLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    public void setScrollRange(int max, int min) {
        this.maxScrollY = max;
        this.minScrollY = min;
    }

    public void setNestedScrollEnable(boolean enable) {
        this.nestedScrollEnabled = enable;
    }

    public void setChildScrollView(View view) {
        this.childScrollView = view;
    }

    /**
     * Returns 0 when no child is set, so the child-at-top check in onInterceptTouchEvent then
     * passes.
     */
    private int getChildScrollY() {
        return this.childScrollView != null ? childScrollView.getScrollY() : 0;
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // computeScrollOffset stays true while a snap started in onTouchEvent is running; each
        // frame jumps to the current position and posts another redraw to keep the animation
        // going.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!nestedScrollEnabled) {
            return false;
        }
        /**
         * 父 View 嵌套 WebView 进行滑动处理:
         *
         * 1. 横向还是竖向的滑动位移距离（不使用{@link event#getRawX()} 是由于 rawX 的获取与窗口位置相关，
         * 只能用getX,才是事件流中的坐标。）
         * 2. 判断是否处于顶部，处于底部，还是处于中间位置
         */
        float x = event.getX();
        float y = event.getY();
        boolean intercept = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN never intercepts, but the point is still recorded below as the origin for
                // later moves.
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = x - lastTouchX;
                float yDiff = y - lastTouchY;
                // Only mostly vertical moves count, and ties count as vertical. The gesture is
                // taken when at max and dragging down with the child at its top, when at min and
                // dragging up, or anywhere strictly between; with min 0 and max 300, a move at
                // scrollY 150 is always taken.
                if (Math.abs(yDiff) >= Math.abs(xDiff)) {
                    int scrollY = getScrollY();
                    if (scrollY == maxScrollY && yDiff > 0 && getChildScrollY() == 0) {
                        intercept = true;
                    } else if ((scrollY == minScrollY && yDiff < 0)
                            || scrollY > minScrollY && scrollY < maxScrollY) {
                        intercept = true;
                    }
                }
                break;
            default:
                break;
        }
        lastTouchX = x;
        lastTouchY = y;
        return intercept;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!nestedScrollEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap animation still running, so the finger takes over.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_UP:
                if (stickyEnabled) {
                    // The snap target is split at the middle of the range. With min 0 and max 300
                    // the split is 150, so a release at 120 animates to 0 and a release at 150 or
                    // more animates to 300, over 200 ms.
                    int yMin = (minScrollY + maxScrollY) / 2;
                    int finalY = getScrollY() < yMin ? minScrollY : maxScrollY;
                    scroller.startScroll(
                            getScrollX(), getScrollY(), 0, finalY - getScrollY(), 200);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = x - lastTouchX;
                float yDiff = y - lastTouchY;
                // The test is strictly greater here, unlike the >= in onInterceptTouchEvent, so an
                // exact diagonal move does not scroll.
                if (Math.abs(yDiff) > Math.abs(xDiff)) {
                    // A finger moving up (yDiff < 0) raises the scroll value: at scrollY 280 with
                    // yDiff -40 the result is 320, which is limited to a max of 300. Each limit
                    // only applies in its own direction.
                    int offsetY = (int) (getScrollY() - yDiff);
                    if (yDiff < 0 && offsetY > maxScrollY) {
                        offsetY = maxScrollY;
                    } else if (yDiff > 0 && offsetY < minScrollY) {
                        offsetY = minScrollY;
                    }
                    scrollTo(getScrollX(), offsetY);
                }
                break;
            default:
                break;
        }
        lastTouchX = x;
        lastTouchY = y;
        return false;
    }

    /**
     * 设置粘性滚动
     *
     * @param sticky 是否有回弹
     */
    public void setStickyScoll(boolean sticky, NENestedScrollLayout.StickyListener listener) {
        this.stickyEnabled = sticky;
    }

    public interface StickyListener {
    }
}
