/*
 * Passes a successful online-bank result on to the registered "pay" controller as a PayResult of
 * its code and message; a failure, or no such controller, goes no further.
 */
package app.cardpay;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import com.netease.epay.sdk.pay.PayController;
import result.PayResult;

/** The end of the online-bank H5 page: a paid order goes to the pay controller. */
public final class OnlineBankCallback extends Controller {
    @Override
    public void handle(ControllerResult result) {
        if (result.isSuccess) {
            PayController controller = (PayController) ControllerRegistry.get("pay");
            if (controller != null) {
                controller.deal(new PayResult(null, result.code, result.msg));
            }
        }
    }
}
