/*
 * Draws one vertical dashed line down the left edge of the view. Its colour, stroke width and dash
 * length come from XML attributes. The constructor builds a single shared Paint with a dash
 * effect. onSizeChanged records the height that onDraw uses as the line's end point, and
 * setLineColor recolours that Paint and asks for a redraw.
 */
package com.netease.epay.sdk.base_pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base_pay.R;

public class DottedLineView extends View {

    public float strokeWidth;
    public int lineColor;
    public Paint paint;
    public Path path;
    public int dashWidth;
    public int viewHeight;

    public DottedLineView(Context context) {
        this(context, null);
    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.epaysdk_DottedLineView);
        lineColor = a.getColor(R.styleable.epaysdk_DottedLineView_epaysdk_line_color, Color.BLACK);
        // The defaults are a 1dp stroke and a 4dp dash when the attribute is absent. getDimension
        // returns pixels.
        strokeWidth = a.getDimension(R.styleable.epaysdk_DottedLineView_epaysdk_line_stroke_width, DensityUtil.dpToPx(1, getContext()));
        // The cast to int drops any fractional pixel, so 12.75px becomes 12.
        dashWidth = (int) a.getDimension(R.styleable.epaysdk_DottedLineView_epaysdk_dotted_line_width, DensityUtil.dpToPx(4, getContext()));
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);
        //第一个值：线段长 第二个值：线段之间的距离
        DashPathEffect effects = new DashPathEffect(new float[]{dashWidth, dashWidth / 2}, 0);
        paint.setPathEffect(effects);

        path = new Path();
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line runs along x = 0 from the top to the last height recorded by onSizeChanged.
        path.moveTo(0, 0);
        path.lineTo(0, viewHeight);
        canvas.drawPath(path, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout calls this before the first draw at a new size, so the next onDraw spans the full
        // height.
        viewHeight = h;
    }

    public void setLineColor(@ColorInt int lineColor){
        this.lineColor = lineColor;
        // Only the shared Paint changes, and invalidate makes onDraw repaint with the new colour.
        paint.setColor(lineColor);
        invalidate();
    }
}
