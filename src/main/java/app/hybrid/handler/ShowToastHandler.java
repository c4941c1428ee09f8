/*
 * Shows the title from the page's message as a toast and replies with code 0. parseMessage wraps
 * the JSON in a ShowToastMsg, and process relies on getting that object back.
 */
package app.hybrid.handler;

import android.content.Context;
import android.webkit.WebView;

import hybrid.bridge.HybridHandler;
import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.ShowToastMsg;
import ui.ToastUtil;

import org.json.JSONObject;

public final class ShowToastHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject jsonObject) {
        return new ShowToastMsg(jsonObject);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder jsCallbackResponder) {
        // The cast holds only because parseMessage always returns a ShowToastMsg.
        ToastUtil.show(context, ((ShowToastMsg) baseMsg).title);
        // The reply is sent as soon as the toast is requested, not when it disappears.
        jsCallbackResponder.onResult(createResponse(0, null));
    }
}
