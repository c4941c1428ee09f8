/*
 * Copies four params into final fields at construction and forwards them unchanged to
 * VerifyPwdActivity in a Bundle. A result closes the reporting page and then exits with that
 * result.
 */
package com.netease.epay.sdk.psw;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.psw.verifypwd.VerifyPwdActivity;

import org.json.JSONObject;

import app.controller.Controller;
import belvaren.ActivityLauncher;
import result.PayResult;

/**
 * "verifyPwd": the user's pay password is checked on VerifyPwdActivity (short form for pwdtype 1,
 * long form otherwise); the result goes back to the caller.
 */
public class VerifyPwdController extends BaseController {
    public final int pwdType;
    public final int validateType;
    public final String tips;
    public final String businessType;

    @Keep
    public VerifyPwdController(JSONObject params, Controller callback) {
        super(params, callback);
        // optInt gives 0 for a missing or unparsable key, the same as for null params, so an
        // absent pwdtype is 0.
        pwdType = params != null ? params.optInt("pwdtype") : 0;
        validateType = params != null ? params.optInt("validate_type") : 0;
        // The null fallback keeps absent text null rather than turning it into an empty string.
        tips = params != null ? params.optString("tips", null) : null;
        businessType = params != null ? params.optString("businessType", null) : null;
    }

    @Keep
    @Override
    public void start(Context context) {
        // Forwarded under the keys VerifyPwdActivity reads back.
        Bundle bundle = new Bundle();
        bundle.putInt("pwdtype", pwdType);
        bundle.putInt("validate_type", validateType);
        bundle.putString("tips", tips);
        bundle.putString("businessType", businessType);
        ActivityLauncher.start(context, VerifyPwdActivity.class, bundle);
    }

    @Override
    public void deal(PayResult result) {
        // Closes the reporting page only if it is still open, then exits.
        if (result.activity != null && !result.activity.isFinishing()) {
            result.activity.finish();
        }
        exit(result);
    }
}
