/*
 * Tracks ViewPager movement for the container: marks it as scrolling while pages move, and once
 * the pager settles it re-allows parent interception, re-enables the right gesture and drops the
 * gesture bean.
 */
package com.netease.sdk.view;

import androidx.viewpager.widget.ViewPager;

/**
 * viewPager 滑动监听
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final WebViewContainer container;

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 2 and 0 are ViewPager's settling and idle states. Dragging (1) changes nothing here.
        if (state == 2 || state == 0) {
            container.setInterceptDisallowed(false);
            container.scrolling = false;
            if (container.uiUpdater != null) {
                container.uiUpdater.onReceivedRightGestureEnable(true);
            }
            container.gestureBean = null;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        container.scrolling = true;
    }

    @Override
    public final void onPageSelected(int i) {
    }

    public PageChangeListener(WebViewContainer container) {
        this.container = container;
    }
}
