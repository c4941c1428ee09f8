/*
 * Maps an animator's 0-to-1 fraction onto a SwebProgressBar, so its progress runs from a fixed
 * start value up to 100.
 */
package com.netease.epay.sdk.base.view;

import android.animation.ValueAnimator;

public final class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwebProgressBar progressBar;
    public final int startProgress;

    public ProgressAnimatorUpdateListener(SwebProgressBar progressBar, int startProgress) {
        this.progressBar = progressBar;
        this.startProgress = startProgress;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The fraction covers only the span left above startProgress. For example, start 30 at
        // fraction 0.5 gives 30 + 0.5 × 70 = 65, and fraction 1 always lands on 100.
        float percent = valueAnimator.getAnimatedFraction();
        progressBar.setProgress((int) (startProgress + percent * (100 - startProgress)));
    }
}
