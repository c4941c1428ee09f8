/*
 * An OnlyMessageFragment confirm listener that ignores the code and message and finishes the
 * activity it was built with.
 */
package com.netease.epay.sdk.base.ui;

import android.app.Activity;

/** Confirming the dialog closes the page it was shown on. */
public final class DialogPolicy implements OnlyMessageFragment.OnConfirmListener {
    public final Activity activity;

    public DialogPolicy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String code, String msg) {
        activity.finish();
    }
}
