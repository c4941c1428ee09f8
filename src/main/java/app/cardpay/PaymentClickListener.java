/*
 * On click, creates a PayResultCallback bound to the pay selector page and its activity, and calls
 * its loadAccountCache with the page's activity.
 */
package app.cardpay;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.pay.PaySelectorFragment;

public final class PaymentClickListener implements View.OnClickListener {
    public final PaySelectorFragment page;

    public PaymentClickListener(PaySelectorFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        int i = PaySelectorFragment.DEFAULT_POSITION;
        PaySelectorFragment page = this.page;
        FragmentActivity activity = page.getActivity();
        new PayResultCallback(page, activity).loadAccountCache(page.getActivity());
    }
}
