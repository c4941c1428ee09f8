/*
 * Lets the page turn a close confirmation on or off for its BaseWebView, passing along the message
 * title, then replies with code 0.
 */
package app.hybrid.handler;

import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.SetPageClosePromptMsg;
import com.netease.epay.sdk.base.view.BaseWebView;
import hybrid.bridge.HybridHandler;

import org.json.JSONObject;

public final class SetPageClosePromptHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject json) {
        return new SetPageClosePromptMsg(json);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        SetPageClosePromptMsg msg = (SetPageClosePromptMsg) baseMsg;
        // Only status 1 enables the prompt; any other value, 0 included, disables it. A plain
        // WebView is left alone but still gets code 0.
        if (webView instanceof BaseWebView)
            ((BaseWebView) webView).setPageClosePrompt(msg.status == 1, msg.title);
        callback.onResult(createResponse(0, null));
    }
}
