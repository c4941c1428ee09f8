/*
 * Closes the union discount dialog and, when its host is PayingActivity, runs that activity's
 * fingerprint check.
 */
package app.cardpay;

import android.view.View;

import app.pay.UnionDiscountFragment;

import com.netease.epay.sdk.pay.ui.PayingActivity;

/**
 * View.OnClickListener for dismissing UnionDiscountFragment
 */
public final class DismissPayingClickListener implements View.OnClickListener {
    public final UnionDiscountFragment dialog;
    public DismissPayingClickListener(UnionDiscountFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
        // A dialog hosted by any other activity is only dismissed.
        if (dialog.getActivity() instanceof PayingActivity) {
            ((PayingActivity) dialog.getActivity()).checkFingerprint();
        }
    }
}
