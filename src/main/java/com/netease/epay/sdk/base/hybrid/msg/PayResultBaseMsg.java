/*
 * code starts at -1 and stays -1 when args is null or its "code" is missing or not a number, so
 * isPaySuccess is true only for an explicit 0.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** A pay page's result message (payResult, combinedOrderPayResult, cyberBankPayResult): code 0 is paid. */
public class PayResultBaseMsg extends BaseMsg {
    public int code = -1;
    public String message;

    public PayResultBaseMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        code = args.optInt("code", -1);
        message = args.optString("message");
    }

    public boolean isPaySuccess() {
        return code == 0;
    }
}
