package app.cardpay;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import com.netease.epay.sdk.pay.PayController;

/**
 * Handles account switch result.
 * On success, clears the stored quick pay id of the pay controller.
 */
public final class AccountSwitchCallback extends Controller {

    public final AccountSwitchHelper helper;

    public AccountSwitchCallback(AccountSwitchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handle(ControllerResult result) {
        if (result.isSuccess) {
            PayController payController = (PayController) ControllerRegistry.getController("pay");
            if (payController != null) {
                // A successful switch clears the quick pay id that CardResolveCallback stores.
                payController.quickPayId = null;
            }
        }
        // Runs on success and on failure, and always after the clearing.
        helper.onSwitchResult(result);
    }
}
