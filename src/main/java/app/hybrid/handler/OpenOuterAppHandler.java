/*
 * Opens another app, or a fallback link, for the page. The message's openURL is used when its
 * packageName is installed; otherwise backupURL is used. The chosen URL is launched as an
 * ACTION_VIEW intent only if some activity can handle it, and the page gets code 0 whether or not
 * anything was launched.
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
import com.netease.epay.sdk.base.hybrid.msg.OpenOuterAPPMsg;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.AppUtils;
import devicedata.DeviceInfo;
import devicedata.ErrorReporter;
import hybrid.bridge.HybridHandler;

import org.json.JSONObject;

public final class OpenOuterAppHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject json) {
        return new OpenOuterAPPMsg(json);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder callback) {
        OpenOuterAPPMsg msg = (OpenOuterAPPMsg) baseMsg;
        String openURL = null;
        if (AppUtils.isPackageInstalled(context, msg.packageName) && !TextUtils.isEmpty(msg.openURL)) {
            // When isUtilApp holds and the link starts with "epay163", a warning with feature code
            // FC0000 is logged before the link is opened.
            if (AppUtils.isUtilApp(context) && msg.openURL.startsWith("epay163")) {
                CustomerDataBus data = DeviceInfo.customerData;
                String feature = "FC0000";
                ErrorReporter.logWarning(feature, "用户手动退出该业务");
            }
            openURL = msg.openURL;
        } else if (!TextUtils.isEmpty(msg.backupURL)) {
            openURL = msg.backupURL;
        }

        // openURL stays null when neither URL applies, and then no intent is built.
        Intent intent = openURL == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(openURL));
        // resolveActivity guards startActivity, so a link no app can handle is skipped instead of
        // throwing ActivityNotFoundException.
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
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
