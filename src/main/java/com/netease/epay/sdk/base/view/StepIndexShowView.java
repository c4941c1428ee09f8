/*
 * Draws a row of equal filled rectangles, one per step, with a fixed gap between them. Steps up to
 * and including the current index use the active color and later steps use a grey. Step count,
 * index and gap come from styled attributes read at construction; onDraw only reads these fields.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;

/*
 * @Description: 各步骤显示标志，如（一层rect / 三层rect）
 */

public class StepIndexShowView extends View {
    public int activeColor;
    public final static int INACTIVE_COLOR = Color.parseColor("#bbbbbb");

    /**
     * Defaults used until initAttributes overwrites them from the layout attributes.
     */
    public int stepCount = 3;
    public int stepIndex = 0;
    public float stepMargin = 6.0F;
    public Paint paint;

    @Override
    public final void onDraw(Canvas canvas) {
        // Removes the gaps from the width, then splits what is left evenly. For example, width
        // 300, gap 6 and 3 steps give (300 − 12) / 3 = 96, so the rectangles span x 0–96, 102–198
        // and 204–300.
        float averageWidth = getWidth() - stepMargin * (stepCount - 1);
        averageWidth = averageWidth / stepCount;
        for (int i = 0; i < stepCount; i++) {
            // Steps 0 through stepIndex count as reached, so index 0 still lights the first step.
            if (i <= stepIndex) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(INACTIVE_COLOR);
            }
            canvas.drawRect(i * (averageWidth + stepMargin), 0, (i + 1) * averageWidth + i * stepMargin, getHeight(), paint);
        }
        super.onDraw(canvas);
    }

    public StepIndexShowView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public StepIndexShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        // The active color is looked up through LightDarkSupport under the key epaysdk_button_bg,
        // with a color resource as the second argument.
        activeColor = LightDarkSupport.getColor(context, "epaysdk_button_bg", R.color.epaysdk_button_bg);
    }

    public StepIndexShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.epaysdk_StepIndexShowView, 0, 0);
        this.stepMargin = a.getDimensionPixelOffset(R.styleable.epaysdk_StepIndexShowView_epaysdk_stepMargin, 6);
        this.stepCount = a.getInteger(R.styleable.epaysdk_StepIndexShowView_epaysdk_stepCount, 3);
        this.stepIndex = a.getInteger(R.styleable.epaysdk_StepIndexShowView_epaysdk_stepIndex, 0);
        // Caps the index at the last step, so a too-large attribute value lights every step
        // instead of pointing past the end.
        this.stepIndex = Math.min(this.stepIndex, stepCount - 1);
        a.recycle();

        paint = new Paint();
        paint.setColor(INACTIVE_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

}
