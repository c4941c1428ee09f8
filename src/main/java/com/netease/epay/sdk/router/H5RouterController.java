/*
 * Reads a URL from the launch JSON and opens H5TransferActivity with it. That activity later
 * reports back through deal, which exits this controller with the result. An empty URL skips the
 * launch and exits with an "FC0904" result.
 */
package com.netease.epay.sdk.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

import app.controller.Controller;
import result.PayResult;

public class H5RouterController extends BaseController {

    public final String url;

    @Keep
    public H5RouterController(JSONObject intent, Controller callback) {
        super(intent, callback);
        // optString returns an empty string when "url" is absent, and start treats that as
        // invalid.
        url = intent.optString("url");
    }

    @Keep
    @Override
    public void start(Context context) {
        if (TextUtils.isEmpty(url)) {
            EpayLog.logEvent("EP1103_P");
            deal(new PayResult(null, "FC0904", "url不合法"));
            return;
        }
        Intent intent = new Intent(context, H5TransferActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The flag
        // is added unless ASMPrivacyUtil.isNewTaskIntent reports true for this intent.
        if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @Keep
    public void deal(PayResult result) {
        exit(result);
    }
}
