/*
 * Drives the progress bar during an animation by interpolating linearly from startProgress up to
 * 100, using the animator's fraction.
 */
package com.netease.sdk.view;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 进度条动画监听器
 */
public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final WebViewContainer container;
    public final int startProgress;

    @Override
    public final void onAnimationUpdate(ValueAnimator variableAnimator) {
        float fraction = variableAnimator.getAnimatedFraction();
        int residue = 100 - this.startProgress;
        if (container.uiUpdater != null) {
            container.uiUpdater.setProgressVisibility(View.VISIBLE);
            // Example: startProgress 40 at fraction 0.5 gives 40 + 60 × 0.5 = 70. The int cast
            // truncates, so 100 appears only at fraction 1.
            container.uiUpdater.setProgress((int)((float)this.startProgress + (float)residue * fraction));
        }
    }

    public ProgressAnimatorListener(WebViewContainer container, int startProgress) {
        this.container = container;
        this.startProgress = startProgress;
    }
}
