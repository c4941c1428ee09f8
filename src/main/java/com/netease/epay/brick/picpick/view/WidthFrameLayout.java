/*
 * Frame layout that keeps whatever width the normal measure pass gives and forces its height to
 * match, so it is always square.
 */
package com.netease.epay.brick.picpick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WidthFrameLayout extends FrameLayout {
    public WidthFrameLayout(Context context) {
        super(context);
    }

    public WidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children were measured against the original height spec, not against the new square
        // height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
