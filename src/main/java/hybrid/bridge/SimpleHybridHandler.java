/*
 * Bridge handler base that skips protocol parsing. It takes the nested "msg" object from the
 * message and passes it to onMessage, together with the WebView, handler name and responder; the
 * object is null if that field is missing or is not a JSON object.
 */
package hybrid.bridge;

import android.webkit.WebView;

import app.bridge.JsBridgeHandler;
import app.bridge.JsCallbackResponder;

import org.json.JSONObject;

/**
 * 直接把msg字段交给子类处理，不需要再进行一次桥协议解析
 */
public abstract class SimpleHybridHandler implements JsBridgeHandler {
    @Override
    public final void handle(WebView webView, String handlerName, JSONObject msg, JsCallbackResponder callbackResponder) {
        JSONObject extraData = msg.optJSONObject("msg");
        onMessage(webView, handlerName, extraData, callbackResponder);
    }

    public abstract void onMessage(WebView webView, String handlerName, JSONObject extraData, JsCallbackResponder callbackResponder);
}
