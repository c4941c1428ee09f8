/*
 * Acts as a controller step that copies a certificate flag from the earlier result into the
 * request parameters, then sends the pay-method query through the host's activity and callback.
 */
package app.pay2;

import app.controller.Controller;
import app.controller.ControllerResult;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

import paymethod.PayMethodContext;

public final class PayMethodQuery extends Controller {
    public final PayMethodContext host;
    /**
     * handle writes into this object in place, so the caller's JSONObject gains the hasCertificate
     * key.
     */
    public final JSONObject params;

    public PayMethodQuery(PayMethodContext activity, JSONObject params) {
        this.host = activity;
        this.params = params;
    }

    // Records whether a certificate is present, then requests the pay methods.
    @Override
    public final void handle(ControllerResult result) {
        JSONObject otherParams;
        // On failure or when there are no extra params, the flag is left out but the request is
        // still sent.
        if (result.isSuccess && (otherParams = result.otherParams) != null) {
            // A missing rsa_has_ca key counts as false.
            JsonUtil.put("hasCertificate", otherParams.optBoolean("rsa_has_ca", false), this.params);
        }
        PayMethodContext dialogPolicy = this.host;
        PayingActivity payingActivity = dialogPolicy.activity;
        // The response goes to the host's payMethodCallback, and the last flag is true only
        // outside the Epay app.
        HttpClient.requestWithOptionalLoading("get_pay_method.htm", this.params, true, payingActivity, dialogPolicy.payMethodCallback, !AppUtils.isEpayApp(payingActivity));
    }
}
