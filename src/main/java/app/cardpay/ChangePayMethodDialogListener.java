/*
 * Two-button dialog callback built from a failed response. The response's detail message becomes
 * the subtitle, and the confirm label is fixed Chinese text offering to change the payment method.
 * Confirming closes the current activity, flags any registered pay controller as reordered, and
 * opens the paying screen again so another method can be chosen. Cancelling does nothing.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import app.controller.ControllerRegistry;
import app.request.ResponseResult;

public final class ChangePayMethodDialogListener extends TwoButtonMessageFragment.ButtonCallbackBase {
    public final FragmentActivity activity;
    public final ResponseResult response;
    public ChangePayMethodDialogListener(FragmentActivity activity, ResponseResult responseResult) {
        this.activity = activity;
        this.response = responseResult;
    }

    @Override
    public final String getSubtitle() {
        return this.response.detailMsg;
    }

    @Override
    public final String getConfirmText() {
        return "更换支付方式";
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // The current activity is finished before the paying screen starts. If no "pay" controller
        // is registered, the lookup gives null and only the flag step is skipped; the restart
        // still happens.
        this.activity.finish();
        PayController payController = (PayController) ControllerRegistry.find("pay");
        if (payController != null) {
            payController.reordered = true;
        }
        PayingActivity.startPayingActivity(this.activity);
    }
}
