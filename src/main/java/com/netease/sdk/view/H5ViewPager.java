/*
 * ViewPager whose swipe paging can be switched off through canScroll, which setCanScroll or direct
 * field access may change at any time.
 */
package com.netease.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止滑动的ViewPager
 */

public class H5ViewPager extends ViewPager {
    public boolean canScroll = true;

    public H5ViewPager(@NonNull Context context) {
        super(context);
    }

    public H5ViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Never intercepting leaves touch streams with the child views, so they are not turned
            // into page swipes.
            return false;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
