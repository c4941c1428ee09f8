package app.config;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.JsonUtil;

import org.json.JSONObject;

import app.controller.ControllerRegistry;
import devicedata.DeviceInfo;

/**
 * The params every SDK request carries: the session of the running flow (from its customer data
 * bus), the login credentials and the device info, put into the request's own params.
 */
public final class RequestParamsBuilder {
    public CustomerDataBus bus;

    /** Takes the bus of the running controller (or the shared one) for the next build. */
    public void prepare() {
        bus = ControllerRegistry.getBus();
    }

    public JSONObject build(JSONObject params) {
        JSONObject json = params != null ? params : new JSONObject();
        CustomerDataBus b = bus != null ? bus : ControllerRegistry.getBus();
        if (b != null) {
            JsonUtil.put("timeStamp", b.timeStamp, json);
            JsonUtil.put("appPlatformId", b.appPlatformId, json);
            JsonUtil.put("orderPlatformId", b.orderPlatformId, json);
            JsonUtil.put("sessionId", b.sessionId, json);
            JsonUtil.put("useLiteParam", b.useLiteParam, json);
            UserCredentialsInternal user = b.userCredentials;
            if (user != null) {
                JSONObject credentials = new JSONObject();
                JsonUtil.put("loginId", user.loginId, credentials);
                JsonUtil.put("loginToken", user.loginToken, credentials);
                JsonUtil.put("loginKey", user.loginKey, credentials);
                JsonUtil.put("cookie", user.cookie, credentials);
                JsonUtil.put("cookieType", user.cookieType, credentials);
                JsonUtil.put("outerAccountId", user.outerAccountId, credentials);
                JsonUtil.put("accountType", user.accountType, credentials);
                JsonUtil.put("userCredentials", credentials, json);
            }
        }
        JsonUtil.put("deviceInfo", DeviceInfo.getDeviceInfo(), json);
        return json;
    }
}
