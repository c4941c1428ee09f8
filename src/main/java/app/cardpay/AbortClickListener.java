/*
 * Click handler that reports a user abort to the pay flow. It looks up the controller registered
 * under "pay" and passes it a PayResult built from the user-abort code and the page's activity.
 */
package app.cardpay;

import android.view.View;

import app.controller.ControllerRegistry;
import app.pay.PaySelectorFragment;
import result.PayResult;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.pay.PayController;

public final class AbortClickListener implements View.OnClickListener {
    public final PaySelectorFragment page;

    public AbortClickListener(PaySelectorFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        PayController payController = (PayController) ControllerRegistry.get("pay");
        // Without a registered pay controller the click does nothing.
        if (payController != null) {
            PayResult payResult = new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, page.getActivity());
            payController.deal(payResult);
        }
    }
}
