/*
 * Base for bridge handlers that parse each incoming message into a HybridResult holding a status
 * and a payload built by the subclass's parseMessage. It stores that result and the handler name
 * on the instance, reports error codes through the responder, and passes the payload and the
 * WebView's Context to process. createResponse reads the stored result, so it has to run after
 * handle has set it.
 */
package hybrid.bridge;

import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsBridgeHandler;
import app.bridge.JsCallbackResponder;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.util.EpayLog;

import org.json.JSONObject;

/**
 * 该层用来解析和封装桥协议消息
 */
public abstract class HybridHandler<T extends BaseMsg> implements JsBridgeHandler {
    /**
     * Overwritten on every handle call; createResponse copies it into each response.
     */
    public String handlerName;
    public HybridResult<T> result;
    @Override
    public final void handle(WebView webView, String handlerName, JSONObject msg, JsCallbackResponder callbackResponder) {
        msg.optString("msg");
        this.handlerName = handlerName;
        String json = msg.toString();
        HybridResult<T> hybridResult = null;
        try {
            // Parsing a new object built from the message's text keeps the caller's JSONObject
            // separate from the one read here.
            JSONObject hybridMsgJson = new JSONObject(json);
            hybridResult = new HybridResult<>();
            hybridMsgJson.optString("platformId");
            hybridMsgJson.optString("sign");
            hybridResult.status = hybridMsgJson.optInt("");
            hybridResult.msg = parseMessage(hybridMsgJson.optJSONObject("msg"));
        } catch (Exception e) {
            EpayLog.error("", e);
        }
        // Stays null if building the JSON or parseMessage threw, which leads to code 3 below.
        result = hybridResult;
        if (result == null) {
            callbackResponder.onResult(HybridResponse.forMessage(3, "hybrid message is null", handlerName));
            return;
        }

        boolean valid = result.status >= 2;
        if (!valid) {
            callbackResponder.onResult(HybridResponse.forMessage(5, null, handlerName));
        }

        Context context = null;
        if (webView != null) {
            context = webView.getContext();
        }
        // A null WebView, or one that yields no Context, ends with code 7 instead of a call to
        // process.
        if (context != null) {
            process(webView, context, result.msg, callbackResponder);
        } else {
            callbackResponder.onResult(HybridResponse.forMessage(7, "webView is lost", handlerName));
        }
    }

    // parse the msg part of the hybrid message
    public abstract T parseMessage(JSONObject json);
    // 根据具体的msg内容进行处理
    public abstract void process(WebView webView, Context context, BaseMsg msg, JsCallbackResponder callbackResponder);

    /**
     * If result is still null here, reading result.msg throws. The payload's context field becomes
     * the response source.
     */
    public final HybridResponse createResponse(int code, JSONObject respJson) {
        return new HybridResponse(code, null, handlerName, result.msg == null ? null : result.msg.context, respJson);
    }
}
