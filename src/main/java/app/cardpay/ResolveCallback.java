package app.cardpay;

import app.controller.Controller;
import app.controller.ControllerResult;

import com.netease.epay.sdk.pay.ui.PayingActivity;

/**
 * Result of the "rsa" controller.
 * On success restarts PayingActivity, otherwise runs the dialog's cancel action.
 */
public final class ResolveCallback extends Controller {

    public final ResolveDialogListener dialogListener;

    public ResolveCallback(ResolveDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void handle(ControllerResult result) {
        // On failure it falls back to the dialog's cancel action, which reopens the selector and
        // tracks cancelGo.
        if (result.isSuccess) {
            PayingActivity.startPayingActivity(dialogListener.activity);
        } else {
            dialogListener.onCancel();
        }
    }
}
