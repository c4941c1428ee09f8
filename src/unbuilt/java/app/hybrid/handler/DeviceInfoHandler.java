package app.hybrid.handler;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.l_2;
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
        if (antiSpamInfo != null) {
            l_2.r("antiInfo", antiSpamInfo.toString(), rsp);
        } else {
            l_2.r("antiInfo", "", rsp);
        }
        l_2.r("sdkVersion", "android7.9.6".replace("android", ""), rsp);
        l_2.r("sysVersion", String.valueOf(Build.VERSION.SDK_INT), rsp);
        l_2.r("appId", context.getPackageName(), rsp);
        l_2.r("appVersion", AppUtils.getAppVersionCode(context.getPackageName(), context), rsp);
        String model = DeviceConstants.modelName;
        l_2.r("model", model, rsp);
        l_2.r("modelDesc", model, rsp);
        if (webView != null) {
            l_2.r("width", String.valueOf(webView.getMeasuredWidth()), rsp);
            l_2.r("height", String.valueOf(webView.getMeasuredHeight()), rsp);
            l_2.r("scale", String.valueOf(webView.getResources().getDisplayMetrics().density), rsp);
        }
        l_2.r("deviceUUID", DeviceInfo.deviceId, rsp);

        response.data = rsp;
        callback.onResult(response);
    }
}
