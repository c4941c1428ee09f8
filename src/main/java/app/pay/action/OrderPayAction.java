/*
 * Launches the pay controller for one order, packing the order id and the version flag into
 * FaceVerifyParams with the balance, bank and card flags always false and the channel always null.
 */
package app.pay.action;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import verify.FaceVerifyParams;

/**
 * 订单支付 Action
 */
public final class OrderPayAction extends Controller {
    public final String orderId;
    public final boolean useBalance;
    public final boolean useBank;
    public final boolean useCard;
    public final String channel;
    public final boolean useNewVersion;

    public OrderPayAction(String orderId, boolean useNewVersion) {
        this.orderId = orderId;
        this.useBalance = false;
        this.useBank = false;
        this.useCard = false;
        this.channel = null;
        this.useNewVersion = useNewVersion;
    }

    @Override
    public final void handle(ControllerResult r) {
        // r must be non-null, because its activity is read to launch the controller.
        ControllerRegistry.launch("pay", r.activity, FaceVerifyParams.create(orderId, channel, useBalance, useBank, useCard, useNewVersion), null);
    }
}
