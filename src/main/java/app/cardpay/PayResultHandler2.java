/*
 * Hands a successful controller result to the registered "pay" controller as a PayResult carrying
 * the same code and message, built with a null activity. Failed results are dropped, and nothing
 * happens when no pay controller is registered.
 */
package app.cardpay;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import result.PayResult;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.pay.PayController;

public final class PayResultHandler2 extends Controller {

    @Override
    public final void handle(ControllerResult result) {

        if (result.isSuccess) {
            PayController payController = (PayController) ControllerRegistry.getController("pay");
            if (payController != null) {
                SdkActivity sdkActivity = (SdkActivity) null;
                PayResult localPayResult = new PayResult(sdkActivity, result.code, result.msg);
                payController.deal(localPayResult);
            }

        }
    }
}
