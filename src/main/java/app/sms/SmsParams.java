/*
 * Order-query request: the constructor fixes the answer type to OrderResult, buildJson adds only
 * the order id, and getUrl gives the relative address.
 */
package app.sms;

import org.json.JSONObject;

import app.payment.model.OrderResult;
import app.request2.BaseRequest;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.train.SmsRequestHelper;

/** The order query (query_order_info.htm): the session's params with the order id. */
public final class SmsParams extends BaseRequest {
    public final String orderId;

    public SmsParams(String orderId) {
        super(OrderResult.class);
        this.orderId = orderId;
    }

    @Override
    public JSONObject buildJson() {
        // A fresh object is built on each call, so repeated sends never share state; orderId is
        // its only key.
        JSONObject json = new JSONObject();
        JsonUtil.put("orderId", orderId, json);
        return json;
    }

    @Override
    public SmsRequestHelper createTask() {
        return null;
    }

    @Override
    public String getUrl() {
        return "query_order_info.htm";
    }
}
