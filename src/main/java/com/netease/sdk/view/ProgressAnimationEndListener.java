/*
 * Ends the container's progress animation: hides the bar, resets it to 0 for the next load, and
 * clears progressAnimating even when no UI updater is attached.
 */
package com.netease.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 进度条动画结束监听器
 */
public final class ProgressAnimationEndListener extends AnimatorListenerAdapter {
    public final WebViewContainer container;

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (container.uiUpdater != null) {
            container.uiUpdater.setProgressVisibility(View.GONE);
            container.uiUpdater.setProgress(0);
        }

        container.progressAnimating = false;
    }

    public ProgressAnimationEndListener(WebViewContainer currentWebView) {
        this.container = currentWebView;
    }
}
