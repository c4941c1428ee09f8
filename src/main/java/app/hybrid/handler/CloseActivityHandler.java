/*
 * Closes the hosting screen when the page asks, then replies with code 0.
 */
package app.hybrid.handler;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import hybrid.bridge.HybridHandler;
import hybrid.bridge.HybridResponse;

import org.json.JSONObject;

public final class CloseActivityHandler extends HybridHandler<BaseMsg> {
    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        return null;
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        HybridResponse response = HybridResponse.forCode(0, handlerName);
        // Only an Activity can be finished. For any other context nothing is closed, but the page
        // still gets the success reply.
        if (context instanceof Activity)
            ((Activity) context).finish();
        callback.onResult(response);
    }
}
