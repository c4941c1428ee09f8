/*
 * Resets a SwebProgressBar when its animation finishes: progress goes back to zero, the bar is
 * hidden and its animStart flag is cleared.
 */
package com.netease.epay.sdk.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ProgressEndListener extends AnimatorListenerAdapter {
    public final SwebProgressBar progressBar;

    public ProgressEndListener(SwebProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // 结束动画
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        progressBar.setAnimStart(false);
    }
}
