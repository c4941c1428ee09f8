/*
 * Answers the page's init call with code 0 straight away, then sets up a messenger through
 * reflection if the page sent any JSON. The class loaded is "MessengerForSDK" in a package chosen
 * from the host app. parseMessage only records the JSON text and returns null, so process never
 * reads its BaseMsg argument.
 */
package app.hybrid.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import hybrid.bridge.HybridHandler;
import hybrid.bridge.HybridResponse;
import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.EpayLog;
import messenger.SdkMessenger;

import org.json.JSONObject;

public final class InitMessengerHandler extends HybridHandler<BaseMsg> {
    public String params;

    @Override
    public final BaseMsg parseMessage(JSONObject jsonObject) {
        // A null message leaves params as it was from any earlier call.
        if (jsonObject != null) {
            params = jsonObject.toString();
        }
        return null;
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder jsCallbackResponder) {
        String handlerName = this.handlerName;
        // The reply goes out first, so the page always receives code 0, whatever the init step
        // below does.
        jsCallbackResponder.onResult(HybridResponse.forCode(0, handlerName));
        // Only the presence of params is checked; its content is not passed on to the messenger.
        if (!TextUtils.isEmpty(this.params)) {
            // the messenger implementation lives in a package that depends on the hosting app
            String packageName;
            if (AppUtils.isUtilApp(context)) {
                packageName = "com.netease.util";
            } else if (context.getPackageName().contains("com.netease.epaysdk")) {
                packageName = "com.netease.epay.sdk.client.config";
            } else {
                // For any other host app no messenger is loaded.
                packageName = null;
            }
            if (!TextUtils.isEmpty(packageName)) {
                // A missing class, a class that is not an SdkMessenger, or a failing init() is
                // logged and ignored.
                try {
                    ((SdkMessenger) Class.forName(packageName + ".MessengerForSDK").newInstance()).init();
                } catch (Exception e) {
                    EpayLog.logError("EP0168", e);
                }
            }
        }
    }
}
