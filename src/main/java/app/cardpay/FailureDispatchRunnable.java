/*
 * Routes a stored request failure. While the owner's pay dialog is attached, it only calls
 * setDoneEnabled(null) on that dialog. Otherwise it hands a PayResult built from the error code
 * and message to the registered "pay" controller, and does nothing when no controller exists.
 */
package app.cardpay;

import app.controller.ControllerRegistry;
import result.PayResult;
import app.request.ResponseResult;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.pay.PayController;

public final class FailureDispatchRunnable implements Runnable {
    public final PayRequestHandler owner;
    public final ResponseResult error;
    public final FragmentActivity activity;

    public FailureDispatchRunnable(PayRequestHandler owner, ResponseResult error, FragmentActivity activity) {
        this.owner = owner;
        this.error = error;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Hand the failure to the pay fragment while it is shown, otherwise to the pay controller.
        if (owner.payDialog != null && owner.payDialog.isAdded()) {
            owner.payDialog.setDoneEnabled(null);
        } else {
            PayController mController = (PayController) ControllerRegistry.get("pay");
            if (mController != null) {
                mController.deal(new PayResult(activity, error.operationResp, error.detailMsg));
            }
        }
    }
}
