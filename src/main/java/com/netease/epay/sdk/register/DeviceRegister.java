/*
 * A one-shot registration call. execute builds the base params from the bus, adds the cookie flag
 * and the re-register salt, and posts device_regist.htm. The loading view shows only when
 * needLoading is set, silent is not, and the context is a FragmentActivity. On success the
 * answered session fields are copied onto the bus and the account info is stored globally before
 * onSuccess is called. An unhandled failure gets the default handling first, then onFailure.
 */
package com.netease.epay.sdk.register;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;

import org.json.JSONObject;

import app.config.AccountInfo;
import app.config.RequestParamsBuilder;
import app.flow.BaseResult;
import app.request.ResponseResult;
import devicedata.DeviceInfo;

/**
 * Registers the device and the user's login with the SDK server (device_regist.htm) and puts the
 * session it answers (session id, account, cookie) on the flow's customer data bus.
 */
public final class DeviceRegister {
    public interface DeviceRegisterCallback {
        void onSuccess();

        void onFailure(ResponseResult clientResponse);
    }

    public final Context context;
    public final CustomerDataBus bus;
    /**
     * Called on both outcomes without a null check, so it must be non-null.
     */
    public final DeviceRegisterCallback callback;
    /** Registration again without a page of its own (a re-registration). */
    public boolean silent;
    public boolean mustCookie;
    /**
     * Defaults to true. Loading also needs silent to be false and a FragmentActivity context.
     */
    public boolean needLoading = true;
    /**
     * Sent in the request unchanged.
     */
    public String reRegisterSalt;

    public DeviceRegister(Context context, CustomerDataBus bus, DeviceRegisterCallback callback) {
        this.context = context;
        this.bus = bus;
        this.callback = callback;
    }

    public void execute() {
        RequestParamsBuilder builder = new RequestParamsBuilder();
        builder.bus = bus;
        JSONObject params = builder.build(null);
        JsonUtil.put("isMustCookie", mustCookie, params);
        JsonUtil.put("reRegisterSalt", reRegisterSalt, params);
        // Any other kind of context passes a null activity, which also turns the loading off.
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        HttpClient.requestWithOptionalLoading("device_regist.htm", params, false, activity, new BaseResult<AccountInfo>() {
            @Override
            public void success(FragmentActivity activity, AccountInfo info) {
                // A null answer or a null bus leaves the bus unchanged. DeviceInfo.accountInfo is
                // still overwritten, even with null, and success is still reported.
                if (info != null && bus != null) {
                    bus.sessionId = info.sessionId;
                    bus.ssid = info.ssid;
                    bus.crosId = info.crosId;
                    bus.coreAccountId = info.coreAccountId;
                    bus.useLiteParam = info.useLiteParam;
                }
                DeviceInfo.accountInfo = info;
                callback.onSuccess();
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
                // super runs first so the default failure handling happens before the caller is
                // told.
                super.onUnhandledFail(activity, result);
                callback.onFailure(result);
            }
        }, needLoading && !silent && activity != null);
    }
}
