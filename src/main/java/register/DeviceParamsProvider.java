/*
 * Builds the body of the device-id replacement request. It starts from the common request
 * parameters, drops useLiteParam, sessionId and deviceInfo, and adds a deviceFingerprint computed
 * from the register activity.
 */
package register;

import app.config.RequestParamsBuilder;
import app.request.JsonSource;

import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.register.RegisterActivity;

import devicedata.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceParamsProvider implements JsonSource {
    public final RegisterActivity activity;

    public DeviceParamsProvider(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final JSONObject getJson() {
        DebugLog.debug("Replace DeviceId request build params start");
        JSONObject params = new RequestParamsBuilder().build(null);
        params.remove("useLiteParam");
        params.remove("sessionId");
        params.remove("deviceInfo");
        DebugLog.debug("Replace DeviceId request add param deviceFingerprint");
        try {
            params.put("deviceFingerprint", DeviceInfo.getFingerprint(this.activity, true));
        } catch (JSONException e) {
            // If the fingerprint can't be added, the error is reported and the parameters are
            // returned without it.
            EpayLog.reportException("EP1827", e);
        }
        DebugLog.debug("Replace DeviceId request build params end");
        return params;
    }
}
