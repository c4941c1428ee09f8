/*
 * A NumberPicker that colors every EditText child with the epaysdk_high_primary color as it is
 * added. The one-argument and two-argument addView overrides pass their call down to the
 * three-argument one, which adds the view first and then recolors it.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.netease.epay.sdk.base.R;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void addView(View view) {
        // Null layout params are passed through unchanged to the two-argument overload.
        this.addView(view, (ViewGroup.LayoutParams) null);
    }


    /**
     * Children that are not EditText instances keep their original styling.
     */
    public void setNumberPicker(View child) {
        if (child instanceof EditText) {
            EditText editText = ((EditText) child);
            int color = ContextCompat.getColor(getContext(), R.color.epaysdk_high_primary);
            editText.setTextColor(color);
        }
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void addView(View view, ViewGroup.LayoutParams params) {
        // An index of -1 appends the view after the existing children.
        this.addView(view, -1, params);
    }

    public CustomNumberPicker(Context context) {
        super(context);
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        // The view is recolored only after the superclass has added it.
        setNumberPicker(view);
    }
}
