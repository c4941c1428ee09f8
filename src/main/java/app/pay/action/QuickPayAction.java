/*
 * Launches the pay controller with FaceVerifyParams that carry no order id or channel and have
 * every flag false, since isFast and isQuick are fixed to false.
 */
package app.pay.action;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import verify.FaceVerifyParams;

/**
 * 快速支付 Action
 */
public final class QuickPayAction extends Controller {
    public final boolean isFast;
    public final boolean isQuick;

    public QuickPayAction() {
        this.isFast = false;
        this.isQuick = false;
    }

    @Override
    public final void handle(ControllerResult r) {
        ControllerRegistry.launch("pay", r.activity, FaceVerifyParams.create(null, null, isFast, isQuick, false, false), null);
    }
}
