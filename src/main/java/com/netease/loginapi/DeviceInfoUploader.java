/*
 * Sends the device-info string the sign-in server asked for back to it asynchronously. The call
 * goes as a POST to the device-info path, with the account name and product, through the caller's
 * API builder.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.tool.HttpUtils;
import com.netease.loginapi.library.URSBaseParam;
import com.netease.loginapi.library.URSBaseResponse;

/** Sends the device-info header the sign-in server asked for back to it, with the account and product. */
public enum DeviceInfoUploader {
    INSTANCE;

    public void requestUpload(Context context, String deviceInfo, String userName, String product, URSAPIBuilder builder) {
        URSBaseParam param = new URSBaseParam(product)
                .put("deviceInfo", deviceInfo)
                .put("userName", userName == null ? "" : userName);
        // The anonymous callback overrides nothing, so responses go to InnerURSCommsCallback's own
        // handling.
        URSHttp.async(new InnerURSCommsCallback() {
        }).setURSAPIBuilder(builder).want(URSBaseResponse.class)
                .post(HttpUtils.getURL(URSUrl.PATH_DEVICE_INFO), param);
    }
}
