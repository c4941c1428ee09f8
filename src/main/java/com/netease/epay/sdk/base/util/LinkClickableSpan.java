/*
 * Abstract clickable span whose subclasses supply onClick; the link text is drawn without an
 * underline, in a chosen or default link color.
 */
package com.netease.epay.sdk.base.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorInt;

public abstract class LinkClickableSpan extends ClickableSpan {

    public final boolean underlined;
    public final Integer color;

    public LinkClickableSpan(@ColorInt Integer color) {
        this.underlined = false;
        this.color = color;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(underlined);
        // The paint's link color is applied first, so a null color keeps it.
        ds.setColor(ds.linkColor);
        if (color != null) {
            ds.setColor(color);
        }
    }

}
