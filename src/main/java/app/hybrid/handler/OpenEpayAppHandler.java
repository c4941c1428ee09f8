/*
 * Opens the payment app from the page. If the target package is installed with version code 43 or
 * higher and a routeURL is given, the route is viewed; otherwise a non-empty downloadURL is
 * opened. The page always receives code 0, even when neither URL could be opened.
 */
package app.hybrid.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.OpenEpayAppMsg;
import com.netease.epay.sdk.base.util.AppUtils;
import hybrid.bridge.HybridHandler;

import org.json.JSONObject;

public final class OpenEpayAppHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject data) {
        return new OpenEpayAppMsg(data);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        OpenEpayAppMsg openEpayAppMsg = (OpenEpayAppMsg) baseMsg;
        // All three conditions must hold for the route to be used. An empty routeURL falls through
        // to the download link even when the app is installed.
        if (AppUtils.isPackageInstalled(context, "com.netease.epay") && AppUtils.getAppVersionCode("com.netease.epay", context) >= 43 && !TextUtils.isEmpty(openEpayAppMsg.routeURL)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openEpayAppMsg.routeURL));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The
            // flag is added unless ASMPrivacyUtil.isNewTaskIntent returns true for the intent.
            if (!(context instanceof Activity)) {
                if (!ASMPrivacyUtil.isNewTaskIntent(intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(openEpayAppMsg.downloadURL)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openEpayAppMsg.downloadURL));
            if (!(context instanceof Activity)) {
                if (!ASMPrivacyUtil.isNewTaskIntent(intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            context.startActivity(intent);
        }
        callback.onResult(createResponse(0, null));
    }
}
