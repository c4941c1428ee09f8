/*
 * Builds the common request params. The running flow's customer data bus supplies the session
 * fields and the login credentials. The credentials are shaped into a loginParamDto object
 * according to their login type. Device info is always added, even when no bus is found.
 */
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
    /**
     * Null until prepare runs; build then falls back to the registry's bus at call time.
     */
    public CustomerDataBus bus;

    /** Takes the bus of the running controller (or the shared one) for the next build. */
    public void prepare() {
        bus = ControllerRegistry.getBus();
    }

    public JSONObject build(JSONObject params) {
        // A given object is filled in place and returned, so the caller's own keys stay alongside
        // the added ones.
        JSONObject json = params != null ? params : new JSONObject();
        CustomerDataBus b = bus != null ? bus : ControllerRegistry.getBus();
        // With no bus at all, only deviceInfo is added.
        if (b != null) {
            JsonUtil.put("timeStamp", b.timeStamp, json);
            JsonUtil.put("appPlatformId", b.appPlatformId, json);
            JsonUtil.put("orderPlatformId", b.orderPlatformId, json);
            JsonUtil.put("sessionId", b.sessionId, json);
            JsonUtil.put("useLiteParam", b.useLiteParam, json);
            JsonUtil.put("orderId", b.orderId, json);
            // the login in the form the SDK's pay-method query sends it (PayingActivity.queryPayMethods)
            UserCredentialsInternal user = b.userCredentials;
            // loginParamDto is always put once a bus exists. It is left empty when there are no
            // credentials or the login type matches none of the three branches.
            JSONObject loginParamDto = new JSONObject();
            if (user != null) {
                // Each type sends its own key set under a "type" tag. COOKIE sends cookieType and
                // cookieVal. TOKEN sends loginId, loginToken and loginTokenKey. ACCOUNT sends
                // outerAccountId tagged "OUTER".
                if (user.getLoginType() == UserCredentialsInternal.LoginType.COOKIE) {
                    JsonUtil.put("cookieType", user.cookieType, loginParamDto);
                    JsonUtil.put("cookieVal", user.cookie, loginParamDto);
                    JsonUtil.put("type", "COOKIE", loginParamDto);
                } else if (user.getLoginType() == UserCredentialsInternal.LoginType.TOKEN) {
                    JsonUtil.put("loginId", user.loginId, loginParamDto);
                    JsonUtil.put("loginToken", user.loginToken, loginParamDto);
                    JsonUtil.put("loginTokenKey", user.loginKey, loginParamDto);
                    JsonUtil.put("type", "TOKEN", loginParamDto);
                } else if (user.getLoginType() == UserCredentialsInternal.LoginType.ACCOUNT) {
                    JsonUtil.put("outerAccountId", user.outerAccountId, loginParamDto);
                    JsonUtil.put("type", "OUTER", loginParamDto);
                }
            }
            JsonUtil.put("loginParamDto", loginParamDto, json);
        }
        // Added outside the bus check, so every request carries the device info.
        JsonUtil.put("deviceInfo", DeviceInfo.getDeviceInfo(), json);
        return json;
    }
}
