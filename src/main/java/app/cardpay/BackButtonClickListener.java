/*
 * Handles a back-button click on the pay selector page. It reports a backButtonClicked pay event
 * and then calls checkFingerprint, but only when the host activity is a PayingActivity.
 */
package app.cardpay;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.pay.PaySelectorFragment;

import com.netease.epay.sdk.pay.ui.PayingActivity;

public final class BackButtonClickListener implements View.OnClickListener {
    public final PaySelectorFragment page;

    public BackButtonClickListener(PaySelectorFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        PaySelectorFragment page = this.page;
        page.reportPayEvent("backButtonClicked", null);
        FragmentActivity activity = page.getActivity();
        // Any other host activity gets only the event report. The cast below depends on this
        // instanceof check.
        if (activity instanceof PayingActivity) {
            ((PayingActivity) page.getActivity()).checkFingerprint();
        }
    }
}
