/*
 * Sends a screenshot to the page. The file path is read from the hosting Activity's intent extra
 * epay_screenshot_file_path and kept in screenshotPath. ScreenshotCompressTask reads that field on
 * a TaskExecutor thread and later fills and delivers the same response object.
 */
package app.hybrid.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.SetClipboardMsg;
import com.netease.epay.sdk.base.util.TaskExecutor;
import hybrid.bridge.HybridHandler;
import hybrid.bridge.HybridResponse;

import org.json.JSONObject;

public final class ScreenshotHandler extends HybridHandler<BaseMsg> {
    public String screenshotPath;

    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        return new SetClipboardMsg(data);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        HybridResponse response = createResponse(0, null);
        // Cleared on every call so that a path from an earlier request is never reused.
        screenshotPath = null;
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                screenshotPath = intent.getStringExtra("epay_screenshot_file_path");
            }
        }
        // With no Activity, intent or path, the code-0 response goes back at once with no data.
        if (screenshotPath == null) {
            callback.onResult(response);
            return;
        }
        TaskExecutor.getInstance().execute(new ScreenshotCompressTask(this, response, callback));
    }
}
