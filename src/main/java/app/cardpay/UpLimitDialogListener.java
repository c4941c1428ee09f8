/*
 * Drives a two-button dialog built from a pay response. The detail message is the subtitle, cancel
 * offers changing the pay method and confirm offers raising the limit. Raising the limit runs face
 * verification, then records the host's quick pay id on the pay controller, resets the business
 * type and restarts PayingActivity.
 */
package app.cardpay;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.pay.PaySelectorFragment;
import verify.FaceVerifyParams;
import app.request.ResponseResult;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

public final class UpLimitDialogListener extends TwoButtonMessageFragment.ButtonCallbackBase {
    public final PayErrorHandler host;
    public final FragmentActivity activity;
    public final ResponseResult info;

    public UpLimitDialogListener(PayErrorHandler host, FragmentActivity activity, ResponseResult info) {
        this.host = host;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public String getCancelText() {
        return activity.getResources().getString(R.string.epaysdk_change_paymethod);
    }

    @Override
    public String getSubtitle() {
        return info.detailMsg;
    }

    @Override
    public String getConfirmText() {
        return activity.getResources().getString(R.string.epaysdk_up_limit);
    }

    @Override
    public void onCancel() {
        // Inside PayingActivity the selector is shown in place; elsewhere the business type is
        // reset and PayingActivity is reopened.
        if (activity instanceof PayingActivity) {
            PaySelectorFragment.showPaySelector(activity);
        } else {
            PayErrorHandler.resetBizType(host);
            activity.finish();
            PayingActivity.startPayingActivity(activity);
        }
    }

    @Override
    public void onConfirm() {
        JSONObject params = FaceVerifyParams.createParams("promote_limit", null);
        // Runs on whatever result face verification returns.
        Controller controller = new Controller() {
            @Override
            public void handle(ControllerResult controllerResult) {
                PayController payController = (PayController) ControllerRegistry.getController("pay");
                // The id is stored only when a pay controller is registered and the host has a
                // non-empty quick pay id; the restart happens in any case.
                if (payController != null && !TextUtils.isEmpty(host.quickPayId)) {
                    payController.promoteLimitQuickPayId = host.quickPayId;
                }
                PayErrorHandler.resetBizType(host);
                activity.finish();
                PayingActivity.startPayingActivity(activity);
            }
        };
        ControllerRegistry.startController("face", activity, params, controller);
    }

}
