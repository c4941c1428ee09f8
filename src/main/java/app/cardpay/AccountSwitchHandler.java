package app.cardpay;

import app.controller.ControllerResult;
import app.payment.model.PayAccountState;

import com.netease.epay.sdk.pay.ui.PayingActivity;

/**
 * Account switching for the pay request flow: shows the switch dialog once the
 * account state is loaded and continues the pay flow after the switch result.
 */
public final class AccountSwitchHandler extends AccountSwitchHelper {

    public final PayRequestHandler payHandler;

    public AccountSwitchHandler(PayRequestHandler payHandler) {
        this.payHandler = payHandler;
    }

    @Override
    public final void onAccountLoaded(PayAccountState result) {
        // A null or non-switchable result shows nothing. payDialog is dismissed only when the host
        // is not a FragmentDialogActivity.
        showSwitchAccount(result, payHandler.payDialog, payHandler.activity);
    }

    @Override
    public final void onSwitchResult(ControllerResult b_) {
        if (b_.isSuccess) {
            PayingActivity.startPayingActivity(payHandler.activity);
        } else {
            // On failure, only a PayingActivity host is notified.
            if (payHandler.activity instanceof PayingActivity) {
                ((PayingActivity) payHandler.activity).checkFingerprint();
            }
        }
    }
}
