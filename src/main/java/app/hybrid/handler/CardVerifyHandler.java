/*
 * Bridge handler that starts card verification. It ignores the message payload and passes fixed
 * controller data, plus a CardVerifyCallback wrapping the page's responder, to
 * ControllerRegistry.j.
 */
package app.hybrid.handler;

import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import app.controller.ControllerRegistry;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.util.JsonUtil;
import hybrid.bridge.HybridHandler;

import org.json.JSONObject;

public final class CardVerifyHandler extends HybridHandler<BaseMsg> {
    @Override
    public final BaseMsg parseMessage(JSONObject data) { return null; }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        JSONObject controllerData = new JSONObject();
        JsonUtil.put("type", 3, controllerData);
        ControllerRegistry.j("card", context, controllerData, new CardVerifyCallback(this, callback));
    }
}
