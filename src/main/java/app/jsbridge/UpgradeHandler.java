/*
 * Handles the upgrade bridge call by starting the card controller with the call's data and
 * replying through UpgradeResultCallback.
 */
package app.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import app.bridge.ResultCallback;
import app.controller.ControllerRegistry;

import com.netease.epay.sdk.base.util.JsonUtil;

import hybrid.bridge.SimpleHybridHandler;

import org.json.JSONObject;

public final class UpgradeHandler extends SimpleHybridHandler implements BridgeHandler {
    @Override
    public final void onMessage(WebView webView, String resultKey, JSONObject data, JsCallbackResponder responder) {
        handle(webView.getContext(), resultKey, data, responder);
    }

    @Override
    public final void handle(Context context, String resultKey, JSONObject data, ResultCallback callback) {
        // Null data becomes an empty object. Non-null data is changed in place by the puts below.
        if (data == null) {
            data = new JSONObject();
        }

        JsonUtil.put("isNeedActivity", Boolean.FALSE, data);
        JsonUtil.put("type", 4, data);
        // The resultKey and callback travel inside UpgradeResultCallback, which builds the reply
        // from the controller's result.
        ControllerRegistry.startController("card", context, data, new UpgradeResultCallback(resultKey, callback));
    }
}
