/*
 * Base for requests: subclasses supply the task, URL and JSON body. toPayload merges that body
 * into the common parameters through one RequestParamsBuilder that each request owns.
 */
package app.request2;

import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.train.SmsRequestHelper;

import org.json.JSONObject;

public abstract class BaseRequest {
    public int priority = 1;
    public final Class targetClass;

    public BaseRequest(Class targetCls) {
        this.targetClass = targetCls;
    }
    public abstract SmsRequestHelper createTask();
    public abstract JSONObject buildJson();
    public abstract String getUrl();

    public final RequestParamsBuilder processor = new RequestParamsBuilder();

    public JSONObject toPayload() {
        // buildJson runs again on every call, so each payload is built fresh.
        JSONObject json = buildJson();
        return processor.build(json);
    }
}
