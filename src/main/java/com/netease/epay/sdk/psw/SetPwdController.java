/*
 * Reads isNeedPsw and isForgetPwd from the params and passes both to SetPwdActivity. On a result
 * it closes the reporting page. With no callback controller the result exits the SDK directly.
 * Otherwise it returns to the caller with code, message and, on success with a string payload,
 * that payload under "psw".
 */
package com.netease.epay.sdk.psw;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.psw.setpwd.SetPwdActivity;

import org.json.JSONObject;

import app.controller.Controller;
import app.controller.ControllerResult;
import belvaren.ActivityLauncher;
import result.PayResult;

/**
 * "setPwd": the user sets the 6-digit short pay password on SetPwdActivity. With isNeedPsw the
 * encrypted password goes back to the caller as "psw" (the caller sends it to set_short_pay_pwd.htm
 * itself); without it the page sets it on the server.
 */
public class SetPwdController extends BaseController {
    public final boolean isNeedPsw;
    public final boolean isForgetPwd;

    @Keep
    public SetPwdController(JSONObject params, Controller callback) {
        super(params, callback);
        // Null params or missing keys mean false for both flags.
        isNeedPsw = params != null && params.optBoolean("isNeedPsw", false);
        isForgetPwd = params != null && params.optBoolean("isForgetPwd", false);
    }

    @Keep
    @Override
    public void start(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedPsw", isNeedPsw);
        bundle.putBoolean("isForgetPwd", isForgetPwd);
        ActivityLauncher.start(context, SetPwdActivity.class, bundle);
    }

    @Override
    public void deal(PayResult result) {
        if (result.activity != null && !result.activity.isFinishing()) {
            result.activity.finish();
        }
        // Without a callback there is no caller to receive "psw", so the SDK exits with the raw
        // result.
        if (callback == null) {
            exitSdk(result);
            return;
        }
        JSONObject otherParams = new JSONObject();
        // A failure or a non-string payload sends an empty otherParams, with no "psw" key.
        if (result.isSuccess && result.data instanceof String) {
            try {
                // A String value under a fixed non-null key cannot make put fail, so the catch
                // stays empty.
                otherParams.put("psw", result.data);
            } catch (Exception ignored) {
            }
        }
        exitByCallback(new ControllerResult(result.code, result.msg, otherParams, result.activity));
    }
}
