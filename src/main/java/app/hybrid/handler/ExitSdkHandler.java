/*
 * Handles the page's request to leave the SDK. After acknowledging with code 0, it clears the
 * tracked activity list and reports the outcome carried in the ExitSDKMsg to ErrorReporter.
 */
package app.hybrid.handler;

import android.content.Context;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.ExitSDKMsg;
import com.netease.epay.sdk.base.util.ActivityStack;
import devicedata.ErrorReporter;
import hybrid.bridge.HybridHandler;
import hybrid.bridge.HybridResponse;

import org.json.JSONObject;

public final class ExitSdkHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        return new ExitSDKMsg(data);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        ExitSDKMsg exitSDKMsg = (ExitSDKMsg) baseMsg;
        // A missing message, or a WebView without a context, gets code 3, and nothing is cleared
        // or logged.
        if (exitSDKMsg == null || webView.getContext() == null) {
            callback.onResult(createResponse(3, null));
            return;
        }
        // The page is answered before the activity list is cleared and the outcome is logged.
        callback.onResult(HybridResponse.forCode(0, handlerName));
        ActivityStack.getInstance().activities.clear();
        if (exitSDKMsg.isSuccess()) {
            ErrorReporter.logError(null);
        } else {
            ErrorReporter.logWarning(exitSDKMsg.code, exitSDKMsg.message);
        }
    }
}
