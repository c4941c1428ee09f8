/*
 * An EditText that empties itself when a touch is released over its right-hand compound drawable,
 * and otherwise handles touches as a normal EditText does.
 */
package com.netease.epay.sdk.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint({"AppCompatCustomView"})
public class CleanUpEditText extends EditText {
    public CleanUpEditText(Context context) {
        super(context);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so the text is cleared on release rather than on
        // press.
        if (event.getAction() == 1) {
            // Touch released over the right compound drawable clears the text
            Drawable drawable = this.getCompoundDrawables()[2];
            // The hit zone is the drawable's width inside the right padding: with width 300,
            // drawable 40 and padding 10, any release at x of 250 or more clears the text.
            if (drawable != null && (float)(this.getWidth() - drawable.getBounds().width() - this.getPaddingRight()) <= event.getX()) {
                this.setText("");
                // Returning true consumes the release, so the superclass never handles it.
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public CleanUpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CleanUpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
