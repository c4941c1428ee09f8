/*
 * Overlay whose mask is a circle in the middle of the view; addMaskPath records the rectangle it
 * used so that getMaskBounds can report it.
 */
package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 交互活体的圆形遮罩
 */
public class InteractiveLivenessOverlayView extends AbstractOverlayView {

    public final RectF maskRect = new RectF();

    public InteractiveLivenessOverlayView(Context context) {
        super(context);
    }

    public InteractiveLivenessOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveLivenessOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 遮罩为视图中部 80% 区域的内切圆
    @Override
    public final void addMaskPath(int width, int height, @NonNull Path maskPath) {
        // Example: a 1000 by 1500 view gives the rectangle (100,150)-(900,1350) and a circle
        // centred at (500,750) with radius 400, since only the rectangle's width sets the radius.
        maskRect.set(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f);
        maskPath.addCircle(maskRect.centerX(), maskRect.centerY(), maskRect.width() / 2, Path.Direction.CCW);
    }

    @Override
    public Rect getMaskBounds() {
            Rect result = new Rect();
            // Rounds the rectangle from the last addMaskPath call; before any call the rectangle
            // is empty.
            maskRect.round(result);
            return result;
    }
}
