/*
 * Opens the bank-card scan screen and returns its result to the caller. The constructor reads the
 * keeper name and the scan-only flag, and start passes them as extras to BankCardResultActivity.
 * deal closes the result's activity, then forwards the result to the callback or reports the
 * missing callback under "bankcardScan".
 */
package com.netease.epay.sdk.face.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.face.ui.BankCardResultActivity;

import result.PayResult;

import org.json.JSONObject;

public class BankScanController extends BaseController {

    public String keeperName;
    public boolean isOnlyScan = false;

    @Keep
    public BankScanController(JSONObject jsonParams, Controller callback) {
        super(jsonParams, callback);
        if (jsonParams != null) {
            keeperName = jsonParams.optString("name");
            // optBoolean gives false when onlyScan is absent, which matches the field default.
            isOnlyScan = jsonParams.optBoolean("onlyScan");
        }
    }

    @Keep
    @Override
    public void start(Context context) {

        Intent in = new Intent(context, BankCardResultActivity.class);
        in.putExtra("keeper_name", keeperName);
        in.putExtra("onlyScan", isOnlyScan);
        // 对未来可能传入非Activity，如Application的context的情况做兼容,认为不是未传入context
        if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(in)) {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(in);
    }

    @Override
    public final void deal(PayResult result) {
        Activity activity = result.activity;
        // Only an activity that is still open is finished, so finish is not called on one already
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            result.activity.finish();
        }
        if (this.callback != null) {
            exitByCallback(new ControllerResult(result));
        } else {
            ControllerRegistry.reportMissing("bankcardScan");
        }
    }
}
