/*
 * onDraw both draws and animates. While rippling is true it draws each started ring, advances
 * every radius, and posts the next draw 16 ms later, so the loop keeps going until rippling turns
 * false. The icon is drawn last, over the rings' inner ends, in a centred square whose side is
 * min(width, height) times centerImageRatio.
 */
package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A motion step's marker (MotionStepControlFragment): a centre icon and, while rippling, rings that
 * grow out from it. Each ring's radius steps by rippleSpeed per frame and starts again at 0 past
 * rippleRange; a negative radius is a ring not yet started.
 */
public class WaterRippleView extends View {
    /**
     * A plain field: setting it asks for no redraw, so the loop begins at the next draw that
     * happens anyway.
     */
    public boolean rippling;
    public int rippleCount = 3;
    public int rippleRange = 100;
    /**
     * Sized from rippleCount once, when the view is made, so changing rippleCount later has no
     * effect. It starts all zero, so the rings move in step unless a caller writes different start
     * values.
     */
    public int[] rippleRadii = new int[rippleCount];
    public int rippleSpeed = 10;
    public float centerImageRatio = 1f;
    public Bitmap centerIcon;
    public final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setColor(0x66FFB400);
        ripplePaint.setStrokeWidth(4);
    }

    public void setCenterIconResource(int resId) {
        centerIcon = BitmapFactory.decodeResource(getResources(), resId);
        // Uses postInvalidate, so the icon can be set from a thread other than the main one.
        postInvalidate();
    }

    public void setCenterImageRatio(float ratio) {
        // Apart from setCenterIconResource, the setters ask for no redraw, so the new value is
        // used at the next draw.
        centerImageRatio = ratio;
    }

    public void setRippleSpeed(int speed) {
        rippleSpeed = speed;
    }

    public void setRippleStrokeWidth(int width) {
        ripplePaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int size = (int) (Math.min(getWidth(), getHeight()) * centerImageRatio);
        if (rippling) {
            for (int i = 0; i < rippleRadii.length; i++) {
                if (rippleRadii[i] >= 0) {
                    // The ring grows from the icon's edge (size/2) at 0 to size at rippleRange.
                    // For example, with size 200, range 100 and value 50: 100 + 50 * 200 / 2 / 100
                    // = 150.
                    canvas.drawCircle(cx, cy, size / 2f + rippleRadii[i] * size / 2f / rippleRange, ripplePaint);
                }
                // Advanced after drawing. With speed 10 and range 100 the values run 0, 10, ...,
                // 100; then 110 is past the range and becomes 0.
                rippleRadii[i] = rippleRadii[i] + rippleSpeed > rippleRange ? 0 : rippleRadii[i] + rippleSpeed;
            }
            postInvalidateDelayed(16);
        }
        if (centerIcon != null) {
            canvas.drawBitmap(centerIcon, null, new Rect(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2), null);
        }
    }
}
