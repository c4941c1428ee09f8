/*
 * Applies the current light or dark theme to the union discount fragment's view, using the
 * fragment's context.
 */
package app.cardpay;

import android.view.View;

import app.pay.UnionDiscountFragment;

import com.netease.epay.sdk.base.theme.LightDarkSupport;

/**
 * Runnable for applying light/dark mode to UnionDiscountFragment
 */
public final class LightDarkModeRunnable implements Runnable {
    public final UnionDiscountFragment fragment;

    public LightDarkModeRunnable(UnionDiscountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view and context are read when the runnable runs, not when it is built, so they reflect
     * the fragment at that moment.
     */
    @Override
    public void run() {
        View view = fragment.getView();
        if (view == null) {
            view = fragment.getView();
        }
        LightDarkSupport.setLightOrDarkMode(fragment.getContext(), view);
    }
}
