/*
 * Controller run after a signing step: it copies pay_rca_sign_data from the result's extra params
 * into the pay params as paySign, then starts payment with them.
 */
package app.cardpay;

import app.controller.Controller;
import app.controller.ControllerResult;

import com.netease.epay.sdk.base.util.JsonUtil;

import org.json.JSONObject;

public final class SignCallback extends Controller {
    public final PayRequestHandler listener;
    public final JSONObject params;

    public SignCallback(PayRequestHandler listener, JSONObject params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void handle(ControllerResult controllerResult) {
        if (controllerResult.otherParams != null) {
            JsonUtil.put("paySign", controllerResult.otherParams.optString("pay_rca_sign_data"), params);
        }
        // Payment starts even when the result carries no extra params, in which case paySign is
        // not added.
        listener.startPay(params);
    }
}
