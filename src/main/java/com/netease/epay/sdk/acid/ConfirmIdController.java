/*
 * Reads uuid and btnString from the JSON it is built with, and when started opens PrepareActivity.
 * ConfirmIDActivity looks this controller up under the key "confirmID" to read uuid and
 * buttonText, and later calls deal with the final PayResult. deal finishes the activity carried in
 * that result and passes the result to the callback given at construction, or to exitSdk when
 * there is none.
 */
package com.netease.epay.sdk.acid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.acid.ui.PrepareActivity;
import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

import app.controller.Controller;
import app.controller.ControllerResult;

import result.PayResult;

public class ConfirmIdController extends BaseController {
    public String uuid;

    public String buttonText;

    @Keep
    public ConfirmIdController(JSONObject json, Controller callback) {
        super(json, callback);
        // With null JSON both fields stay null, and ConfirmIDActivity then posts a null uuid.
        if (json != null) {
            uuid = json.optString("uuid");
            buttonText = json.optString("btnString");
        }
    }

    @Override
    public final void deal(PayResult result) {
        if (result.activity != null && !result.activity.isFinishing()) {
            result.activity.finish();
        }
        if (callback != null) {
            exitByCallback(new ControllerResult(result));
        } else {
            exitSdk(result);
        }
    }

    @Keep
    @Override
    public void start(Context activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, PrepareActivity.class);
            // A plain Context has no task to start an activity into, so the new-task flag is added
            // unless the intent already has it.
            if (!(activity instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        }
    }
}
