/*
 * Connects the pay selector page to the account-switch helper. Once account state loads, it shows
 * the switch-account UI for the page. After a switch, it restarts PayingActivity on success, or on
 * failure re-runs the fingerprint check when the stored activity is a PayingActivity.
 */
package app.cardpay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerResult;
import app.pay.PaySelectorFragment;
import app.payment.model.PayAccountState;

import com.netease.epay.sdk.pay.ui.PayingActivity;

public final class PayResultCallback extends AccountSwitchHelper {
    public final Activity activity;
    public final PaySelectorFragment page;

    public PayResultCallback(PaySelectorFragment paySelectorFragment, FragmentActivity fragmentActivity) {
        this.page = paySelectorFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onAccountLoaded(PayAccountState payAccountState) {
        showSwitchAccount(payAccountState, this.page, this.activity);
    }

    @Override
    public final void onSwitchResult(ControllerResult controllerResult) {
        if (controllerResult.isSuccess) {
            // Success starts PayingActivity from the page's current activity, not from the stored
            // one.
            PayingActivity.startPayingActivity(this.page.getActivity());
            return;
        }
        Activity activity = this.activity;
        if (activity instanceof PayingActivity) {
            ((PayingActivity) activity).checkFingerprint();
        }
    }
}
