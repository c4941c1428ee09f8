/*
 * Answers a page request for device and app details. It fills one JSON object from DeviceInfo,
 * DeviceConstants, Build and the package info, and returns it as the data of a code-0 response.
 * The reply is sent directly on the calling thread.
 */
package app.hybrid.handler;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.JsonUtil;
import devicedata.DeviceConstants;
import devicedata.DeviceInfo;
import hybrid.bridge.HybridHandler;
import hybrid.bridge.HybridResponse;

import org.json.JSONObject;

public final class DeviceInfoHandler extends HybridHandler<BaseMsg> {
    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        return null;
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        HybridResponse response = HybridResponse.forCode(0, handlerName);
        JSONObject rsp = new JSONObject();
        JSONObject antiSpamInfo = DeviceInfo.antiSpamInfo;
        // antiInfo is always present: the stored JSON is sent as a string, or an empty string is
        // sent when DeviceInfo.antiSpamInfo is null.
        if (antiSpamInfo != null) {
            JsonUtil.put("antiInfo", antiSpamInfo.toString(), rsp);
        } else {
            JsonUtil.put("antiInfo", "", rsp);
        }
        // Strips the platform prefix, so the page receives "7.9.6".
        JsonUtil.put("sdkVersion", "android7.9.6".replace("android", ""), rsp);
        JsonUtil.put("sysVersion", String.valueOf(Build.VERSION.SDK_INT), rsp);
        JsonUtil.put("appId", context.getPackageName(), rsp);
        JsonUtil.put("appVersion", AppUtils.getAppVersionCode(context.getPackageName(), context), rsp);
        String model = DeviceConstants.modelName;
        JsonUtil.put("model", model, rsp);
        // model and modelDesc both carry the same DeviceConstants.modelName value.
        JsonUtil.put("modelDesc", model, rsp);
        // The width, height and scale keys are left out when no WebView is given. Width and height
        // are measured pixels, so they read 0 if the view has not been measured yet.
        if (webView != null) {
            JsonUtil.put("width", String.valueOf(webView.getMeasuredWidth()), rsp);
            JsonUtil.put("height", String.valueOf(webView.getMeasuredHeight()), rsp);
            JsonUtil.put("scale", String.valueOf(webView.getResources().getDisplayMetrics().density), rsp);
        }
        JsonUtil.put("deviceUUID", DeviceInfo.deviceId, rsp);

        response.data = rsp;
        callback.onResult(response);
    }
}
