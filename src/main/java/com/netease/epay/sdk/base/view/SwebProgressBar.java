/*
 * ProgressBar that carries one extra flag, animStart. ProgressEndListener sets it back to false
 * when the progress animation ends.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SwebProgressBar extends ProgressBar {

    /**
     * Public and written through setAnimStart. No getter is declared here.
     */
    public boolean animStart;

    public void setAnimStart(boolean animStart) {
        this.animStart = animStart;
    }

    public SwebProgressBar(Context context) {
        super(context);
    }

    public SwebProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwebProgressBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
