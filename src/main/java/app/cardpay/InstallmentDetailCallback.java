/*
 * Confirm handler for the installment-detail dialog. When the user acknowledges the text, a paying
 * activity goes on to its fingerprint check; any other activity type ignores the confirm.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.pay.ui.PayingActivity;

public final class InstallmentDetailCallback implements TitleMessageFragment.Callback {
    public final FragmentActivity activity;
    public InstallmentDetailCallback(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onConfirm() {
        if (this.activity instanceof PayingActivity) {
            ((PayingActivity) this.activity).checkFingerprint();
        }
    }
}
