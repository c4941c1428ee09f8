/*
 * Delivers one bridge call's result back to JavaScript at most once. onResult turns the
 * HybridResponse into a JSON string, then either answers the pending prompt synchronously or calls
 * window.EPNB.callJS with the callback id. After delivering, it marks itself responded, drops its
 * WebView reference and removes its handler from the owning dispatcher's activeHandlers.
 */
package app.bridge;

import app.core.TextHelper;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.netease.epay.sdk.base.util.EpayLog;

import hybrid.bridge.HybridResponse;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class JsCallbackResponder implements ResultCallback {
    public final String callbackId;
    public final JsBridgeDispatcher owner;
    public final JsBridgeHandler key;
    public boolean responded;
    public JsPromptResult promptResult;
    public WeakReference<WebView> webViewRef;

    public JsCallbackResponder(JsPromptResult jsPromptResult, WebView webView, JsBridgeDispatcher owner, JsBridgeHandler bridgeHandler, String callbackId) {
        this.callbackId = callbackId;
        webViewRef = new WeakReference<>(webView);
        this.promptResult = jsPromptResult;
        this.owner = owner;
        this.key = bridgeHandler;
    }

    @Override
    public final void onResult(HybridResponse bridgeResponse) {
        // This check must come before any use of webViewRef, which is set to null after the first
        // delivery.
        if (this.responded) {
            return;
        }
        String id = this.callbackId;
        // Returning here leaves responded false and the handler still registered in the
        // dispatcher.
        if (TextUtils.isEmpty(id) || webViewRef.get() == null) {
            return;
        }
        String msg;
        if (bridgeResponse == null) {
            msg = "{}";
        } else {
            try {
                msg = new JSONObject()
                        .put("command", bridgeResponse.handler)
                        .put("context", bridgeResponse.source)
                        .put("retCode", bridgeResponse.code)
                        .put("retDesc", bridgeResponse.message)
                        .put("result", bridgeResponse.data)
                        .put("extraH5Data", bridgeResponse.errorMessage)
                        .toString();
            } catch (Exception e) {
                EpayLog.logError("EP0115", e);
                // The hand-built fallback keeps only command, retCode and retDesc, and writes each
                // of them as a quoted string.
                StringBuilder sb = new StringBuilder();
                sb.append("{\"command\":\"")
                        .append(bridgeResponse.handler)
                        .append("\",\"retCode\":\"")
                        .append(bridgeResponse.code)
                        .append("\",\"retDesc\":\"");
                msg = TextHelper.concat(sb, bridgeResponse.message, "\"}");
            }
        }
        // A pending prompt is answered directly and cleared, so the script receives msg as
        // prompt's return value; without one, the result goes through callJS.
        if (this.promptResult != null) {
            this.promptResult.confirm(msg);
            this.promptResult = null;
        } else if (webViewRef.get() != null) {
            WebView webView = webViewRef.get();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("javascript:window.EPNB.callJS('%s',%s)");
            // For id abc and msg {} this evaluates javascript:window.EPNB.callJS('abc',{}), so msg
            // arrives as an object literal, not as a string.
            webView.evaluateJavascript(String.format(sb2.toString(), id, msg), null);
        }
        this.responded = true;
        webViewRef = null;
        JsBridgeDispatcher dispatcher = this.owner;
        if (dispatcher != null) {
            dispatcher.activeHandlers.remove(this.key);
        }
    }
}
