/*
 * Turns a close-webview message from JS into a bridge result. Code 020000 becomes a code-0
 * response, and any other code and message are passed through as they are.
 */
package app.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import app.bridge.ResultCallback;

import hybrid.bridge.HybridResponse;
import hybrid.bridge.SimpleHybridHandler;

import org.json.JSONObject;

public final class CloseWebviewHandler extends SimpleHybridHandler implements BridgeHandler {
    @Override
    public final void onMessage(WebView webView, String resultKey, JSONObject data, JsCallbackResponder responder) {
        // Uses the WebView's context, and the responder serves as the result callback.
        handle(webView.getContext(), resultKey, data, responder);
    }

    @Override
    public final void handle(Context context, String resultKey, JSONObject data, ResultCallback callback) {
        String code = null;
        String message = null;
        // With no data or no msg object, code and message stay null, so the else branch reports a
        // null code.
        JSONObject msg = data != null ? data.optJSONObject("msg") : null;
        if (msg != null) {
            code = msg.optString("code");
            message = msg.optString("message");
        }
        HybridResponse hybridResponse;
        // Example: msg {code: 020000} gives forCode(0, key), while {code: E1, message: x} gives a
        // response with code E1 and message x.
        if ("020000".equals(code)) {
            hybridResponse = HybridResponse.forCode(0, resultKey);
        } else {
            hybridResponse = new HybridResponse();
            hybridResponse.handler = resultKey;
            hybridResponse.message = message;
            hybridResponse.code = code;
        }
        callback.onResult(hybridResponse);
    }
}
