/*
 * Drives a two-button dialog built from a pay response, showing its detail message and offering to
 * change the pay method. Cancel closes the activity and reports the response's code and message.
 * Confirm lets the user pick another method; for codes in REQUERY_PAY_METHOD_CODES it first flags
 * the pay controller to fetch pay methods again and then restarts PayingActivity.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.flow.FlowController;
import app.pay.PaySelectorFragment;
import app.request.ResponseResult;
import result.PayResult;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

public final class RetryDialogListener extends TwoButtonMessageFragment.ButtonCallbackBase {
    public final PayErrorHandler host;
    public final FragmentActivity activity;
    public final ResponseResult info;

    public RetryDialogListener(PayErrorHandler host, FragmentActivity activity, ResponseResult info) {
        this.host = host;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public String getSubtitle() {
        return info.detailMsg;
    }

    @Override
    public String getConfirmText() {
        return activity.getResources().getString(R.string.epaysdk_change_paymethod);
    }

    @Override
    public void onCancel() {
        activity.finish();
        PayController payController = (PayController) ControllerRegistry.getController("pay");
        if (payController != null) {
            payController.deal(new PayResult(activity, info.operationResp, info.detailMsg));
        } else {
            FlowController.finishWithError(info.operationResp, info.detailMsg);
        }
    }

    @Override
    public void onConfirm() {
        // Inside PayingActivity, a matching code restarts the activity with the requery flag,
        // while any other code just shows the selector in place.
        if (activity instanceof PayingActivity) {
            if (ErrorConstant.REQUERY_PAY_METHOD_CODES.contains(info.operationResp)) {
                activity.finish();
                PayController payController = (PayController) ControllerRegistry.getController("pay");
                if (payController != null) {
                    // The flag is set only if a pay controller is registered; the restart happens
                    // either way.
                    payController.requeryPayMethods = true;
                }
                PayingActivity.startPayingActivity(activity);
            } else {
                PaySelectorFragment.showPaySelector(activity);
            }
        } else {
            // From any other activity, the host's business type is reset before the restart, and
            // PayingActivity opens whatever the code.
            PayErrorHandler.resetBizType(host);
            activity.finish();
            if (ErrorConstant.REQUERY_PAY_METHOD_CODES.contains(info.operationResp)) {
                PayController payController = (PayController) ControllerRegistry.getController("pay");
                if (payController != null) {
                    payController.requeryPayMethods = true;
                }
            }
            PayingActivity.startPayingActivity(activity);
        }
    }

}
