/*
 * Opens a URL from the page in WebViewActivity. The reply is code 0 when a URL was given, and code
 * 3 when it is missing or empty.
 */
package app.hybrid.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import hybrid.bridge.HybridHandler;
import hybrid.bridge.HybridResponse;

import org.json.JSONObject;

public final class OpenWebViewHandler extends HybridHandler<BaseMsg> {
    /**
     * Set by parseMessage and read by process. It keeps its previous value when a message arrives
     * with null data.
     */
    public String url;
  
    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        if (data!=null)
            url = data.optString("url");
        return null;
    }
  
    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback){
        HybridResponse response;
        // optString yields an empty string for an absent key, and TextUtils.isEmpty treats that
        // the same as null.
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithOptions(context, url, null, null, null);
            response = HybridResponse.forCode(0, handlerName);
        } else {
            response = HybridResponse.forCode(3, handlerName);
        }
        callback.onResult(response);
    }
}
