package app.sms;

import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.request.JsonSource;
import com.netease.epay.sdk.base.util.JsonUtil;

/** The params of the order query: the session's params with the order id. */
public final class SmsParams implements JsonSource {
    public final String orderId;

    public SmsParams(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = new RequestParamsBuilder().build(null);
        JsonUtil.put("orderId", orderId, json);
        return json;
    }
}
