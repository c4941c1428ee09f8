/*
 * Starts ForgetPwdActivity with no extras. On a result, it closes the reporting page if that page
 * is still open and exits with the result.
 */
package com.netease.epay.sdk.psw;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.psw.find.ForgetPwdActivity;

import org.json.JSONObject;

import app.controller.Controller;
import belvaren.ActivityLauncher;
import result.PayResult;

/** "resetPwd": the forgot-password flow on ForgetPwdActivity (verify the user, then set a new short password). */
public class ResetPwdController extends BaseController {

    @Keep
    public ResetPwdController(JSONObject params, Controller callback) {
        super(params, callback);
    }

    @Keep
    @Override
    public void start(Context context) {
        ActivityLauncher.start(context, ForgetPwdActivity.class, null);
    }

    @Override
    public void deal(PayResult result) {
        // The null and isFinishing checks keep a closing or absent page from being finished again.
        if (result.activity != null && !result.activity.isFinishing()) {
            result.activity.finish();
        }
        exit(result);
    }
}
