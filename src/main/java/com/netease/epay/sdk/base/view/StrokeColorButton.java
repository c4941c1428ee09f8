/*
 * Outlined button: a transparent rounded background with a thin stroke, and text in the same color
 * as the stroke. Both constructors look up one color through LightDarkSupport and apply it to both
 * the background and the text.
 */
package com.netease.epay.sdk.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.util.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class StrokeColorButton extends Button {
    public StrokeColorButton(Context context) {
        super(context);
        int color = LightDarkSupport.getColor(getContext(), "epaysdk_button_bg", R.color.epaysdk_v2_button_bg);
        setBackgroundDrawable(createStrokeDrawable(color));
        setTextColor(color);
    }

    /**
     * Builds the background as a GradientDrawable with a 2-pixel stroke, a fully transparent fill
     * (alpha 0) so only the outline shows, and corners of 5 dp converted to pixels for the current
     * density.
     */
    public GradientDrawable createStrokeDrawable(int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(2, strokeColor);
        gradientDrawable.setColor(0x00000000);
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(5, getContext()));
        return gradientDrawable;
    }

    public StrokeColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = LightDarkSupport.getColor(getContext(), "epaysdk_button_bg", R.color.epaysdk_v2_button_bg);
        setBackgroundDrawable(createStrokeDrawable(color));
        setTextColor(color);
    }
}
