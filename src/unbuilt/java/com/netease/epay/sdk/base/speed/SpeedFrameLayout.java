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
        if (TextUtils.isEmpty(pageName)) {
            pageName = getContext().getClass().getSimpleName();
        }
        SpeedTracker tracker = SpeedTracker.getInstance();
        // 仅统计目标页面：首次绘制记录时间，满足条件时记录完成时间并上报
        if (!tracker.isReported()) {
            String targetPage = tracker.targetPage;
            if (targetPage != null && targetPage.equals(pageName)) {
                if (tracker.firstDrawTime <= 0L) {
                    tracker.firstDrawTime = System.currentTimeMillis();
                    if (!tracker.needWaitData() || tracker.isDataLoaded()) {
                        tracker.completeDrawTime = -1L;
                        tracker.report();
                    }
                } else if (tracker.completeDrawTime <= 0L && (!tracker.needWaitData() || tracker.isDataLoaded())) {
                    tracker.completeDrawTime = System.currentTimeMillis();
                    tracker.report();
                }
            }
        }
    }
}
