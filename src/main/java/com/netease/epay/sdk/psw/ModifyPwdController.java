/*
 * Starts ModifyPwdActivity with no extras. When a result arrives, it closes the page that reported
 * it and exits the controller with that result.
 */
package com.netease.epay.sdk.psw;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.psw.modifypwd.ModifyPwdActivity;

import org.json.JSONObject;

import app.controller.Controller;
import belvaren.ActivityLauncher;
import result.PayResult;

/** "modifyPwd": the old short password is checked on ModifyPwdActivity, then "setPwd" sets the new one. */
public class ModifyPwdController extends BaseController {

    @Keep
    public ModifyPwdController(JSONObject params, Controller callback) {
        super(params, callback);
    }

    @Keep
    @Override
    public void start(Context context) {
        ActivityLauncher.start(context, ModifyPwdActivity.class, null);
    }

    @Override
    public void deal(PayResult result) {
        // A null activity, or one that is already finishing, is skipped so finish is never called
        // on it twice.
        if (result.activity != null && !result.activity.isFinishing()) {
            result.activity.finish();
        }
        exit(result);
    }
}
