/*
 * LinearLayout that adds the status bar height to its own top padding once, at construction, so
 * its content starts below the status bar.
 */
package com.netease.daxue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.netease.core.util.CommonUtils;

public class TitleToolBar extends LinearLayout {

    public TitleToolBar(Context context){
        this(context,null);
    }

    public TitleToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int left = getPaddingLeft();
        int statusHeight = CommonUtils.getStatusBarHeight(getContext());
        // Example: an XML top padding of 8 px and a 24 px status bar give 32 px; any later
        // setPadding call replaces this sum.
        int top = getPaddingTop() + statusHeight;
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        setPadding(left, top, right, bottom);
    }
}
