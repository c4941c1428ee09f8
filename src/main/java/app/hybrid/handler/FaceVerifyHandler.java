/*
 * Starts face verification from the page and picks the bizType from the message's audit flag.
 * parseMessage stores the flag in a field that process reads, so the two must run in that order on
 * the same instance.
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

public final class FaceVerifyHandler extends HybridHandler<BaseMsg> {
    /**
     * Keeps its last value when a later message is null, because parseMessage only overwrites it
     * for non-null data.
     */
    public boolean auditEnabled;

    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        if (data != null) {
            auditEnabled = data.optBoolean("audit");
        }
        return null;
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        JSONObject data = new JSONObject();
        if (auditEnabled) {
            JsonUtil.put("bizType", "verify", data);
        } else {
            JsonUtil.put("bizType", "verify_noAudit", data);
        }
        ControllerRegistry.j("face", context, data, new FaceVerifyCallback(this, callback));
    }
}
