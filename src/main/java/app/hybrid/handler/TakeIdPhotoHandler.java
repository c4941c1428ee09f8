/*
 * Starts taking an ID or face photo for a web page. process reports a "TackIdPhoto" event, then
 * opens the picker with a PhotoPickCallback bound to this handler. The picture's answer later goes
 * through PhotoPickCallback and IdPhotoEncodeTask, and both read the callback field stored here.
 */
package app.hybrid.handler;

import android.content.Context;
import android.webkit.WebView;

import hybrid.bridge.HybridHandler;
import app.bridge.JsCallbackResponder;
import app.bridge.ResultCallback;
import com.netease.epay.brick.picpick.PPHelper;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import app.report.PacManReporter;
import app.report.ReportPayload;
import app.track.CommonParamsBuilder;

import org.json.JSONObject;

public final class TakeIdPhotoHandler extends HybridHandler<BaseMsg> {

    public String photoType;
    public ResultCallback callback;

    @Override
    public final BaseMsg parseMessage(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString gives "" for a missing key, so any value except "face" takes the non-face
            // path below.
            photoType = jsonObject.optString("photoType");
        }
        return null;
    }

    @Override
    public final void process(WebView webView, final Context context, BaseMsg baseMsg, JsCallbackResponder jsCallbackResponder) {
        ReportPayload.Builder builder = new CommonParamsBuilder();
        builder.eventId = "TackIdPhoto";
        builder.url = webView.getOriginalUrl();
        PacManReporter.report(new ReportPayload(builder));
        // The face flag is true only when photoType is exactly "face"; a photoType left null also
        // gives false.
        PPHelper.take(context, "face".equals(photoType), new PhotoPickCallback(this));
        // The picker result reads this field, so it holds the responder of the latest call; a
        // second call before the first result arrives sends both answers to the newer page.
        callback = jsCallbackResponder;
    }
}
