/*
 * Reads the SMS verification settings from the launch JSON, and start passes them as a Bundle to
 * VerifySmsActivity. deal ends the flow by closing the result's activity and then reporting the
 * result either to the SDK exit or to the caller's callback.
 */
package com.netease.epay.sdk.sms;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

import app.controller.Controller;
import app.controller.ControllerResult;
import result.PayResult;

import belvaren.ActivityLauncher;

public class VerifySmsController extends BaseController {

    public final boolean isCbgCombinePay;
    public final boolean isFullPage;
    public final String title;
    public final String tips;
    public final String uuid;
    public final boolean isVoice;
    public final String mobile;
    public final String quickPayId;

    @Keep
    public VerifySmsController(JSONObject intent, Controller callback) {
        super(intent, callback);
        // optString without a default yields "" for a missing uuid, mobile or quickPayId, while
        // title and tips default to null.
        uuid = intent.optString("uuid");
        title = intent.optString("title", null);
        tips = intent.optString("tips", null);
        isVoice = intent.optBoolean("isVoice", false);
        isCbgCombinePay = intent.optBoolean("isCbgCombinePay", false);
        isFullPage = intent.optBoolean("isFullPage", false);
        mobile = intent.optString("mobile");
        quickPayId = intent.optString("quickPayId");
    }

    @Keep
    @Override
    public void start(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("title", title);
        bundle.putString("tips", tips);
        bundle.putBoolean("isVoice", isVoice);
        bundle.putBoolean("isCbgCombinePay", isCbgCombinePay);
        bundle.putBoolean("isFullPage", isFullPage);
        bundle.putString("mobile", mobile);
        bundle.putString("quickPayId", quickPayId);
        ActivityLauncher.start(context, VerifySmsActivity.class, bundle);
    }

    @Override
    public void deal(PayResult result) {
        // Closes the reporting page unless it is already finishing. A null activity, as in the
        // user-abort results, skips this step.
        if (result.activity != null && !result.activity.isFinishing()) {
            result.activity.finish();
        }
        // Without a callback, the whole SDK exits with the full result; otherwise only the code
        // and message reach the callback.
        if(this.callback == null){
            exitSdk(result);
        } else {
            exitByCallback(new ControllerResult(result.code, result.msg));
        }
    }
}
