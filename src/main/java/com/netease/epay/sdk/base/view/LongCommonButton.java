/*
 * A Button subclass with only the two-argument constructor used for inflation from layouts.
 */
package com.netease.epay.sdk.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The SDK's full-width action button (a plain Button here). */
@SuppressLint("AppCompatCustomView")
public class LongCommonButton extends Button {
    public LongCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
