/*
 * Wraps a page's content in a FrameLayout that feeds first-render timing to the shared
 * SpeedTracker on each draw. Only a valid tracker whose token equals this layout's pageName is
 * touched. The first such draw stamps drawTime. Either then or on a later draw, once the tracker
 * has no entries or all of them are finished, a report is sent.
 */
package com.netease.epay.sdk.base.speed;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.speed.SpeedTracker;

public class SpeedFrameLayout extends FrameLayout {

    public static final int MODE_DEFAULT = 0;

    public String pageName = null;

    public SpeedFrameLayout(@NonNull Context context) {
        this(context, MODE_DEFAULT);
    }

    public SpeedFrameLayout(Context context, int mode) {
        super(context);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // pageName defaults to the simple class name of the hosting context, so a layout inside an
        // Activity class named PayActivity matches the token "PayActivity". Set it before the
        // first draw to use another name.
        if (TextUtils.isEmpty(pageName)) {
            pageName = getContext().getClass().getSimpleName();
        }
        SpeedTracker tracker = SpeedTracker.getInstance();
        // 仅统计目标页面：首次绘制记录时间，满足条件时记录完成时间并上报
        if (!tracker.isInvalid()) {
            String targetPage = tracker.token;
            if (targetPage != null && targetPage.equals(pageName)) {
                if (tracker.drawTime <= 0L) {
                    tracker.drawTime = System.currentTimeMillis();
                    if (!tracker.hasEntries() || tracker.isAllFinished()) {
                        // When nothing is pending at the first draw, the report goes out at once
                        // with lastDrawTime marked -1 instead of a timestamp.
                        tracker.lastDrawTime = -1L;
                        tracker.report();
                    }
                } else if (tracker.lastDrawTime <= 0L && (!tracker.hasEntries() || tracker.isAllFinished())) {
                    tracker.lastDrawTime = System.currentTimeMillis();
                    tracker.report();
                }
            }
        }
    }
}
