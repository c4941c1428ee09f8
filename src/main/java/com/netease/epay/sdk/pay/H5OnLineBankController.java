/*
 * Holds the bank page URL and bank id taken from the launch JSON, opens the H5 online-bank page
 * with that URL, and routes the final pay result either to the parent callback or out of the SDK.
 * The constructor also sets a flag when the business app parameters carry a merchant wallet pay
 * strategy object. The pay page reads that flag and bankId when it has no URL to show.
 */
package com.netease.epay.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;

import app.controller.Controller;
import app.controller.ControllerResult;

import org.json.JSONException;
import org.json.JSONObject;

import result.PayResult;
import app.session.SessionState;

public class H5OnLineBankController extends BaseController {
    public final String bankUrl;
    public final String bankId;
    public boolean hasWalletPayStrategy;

    @Keep
    public H5OnLineBankController(JSONObject context, Controller callback) {
        super(context, callback);
        hasWalletPayStrategy = false;
        // optString yields an empty string rather than null for a missing key, and the pay page
        // treats an empty URL as a cue to fetch one first.
        this.bankUrl = context.optString("h5BankUrl");
        this.bankId = context.optString("bankId");
        if (!TextUtils.isEmpty(getBus().appParam)) {
            try {
                JSONObject appParamJson = new JSONObject(getBus().appParam);
                // Only the presence of an object under this key matters; if appParam is not valid
                // JSON, the error is logged and the flag stays false.
                if (appParamJson.optJSONObject("merchantWalletPayStrategy") != null) {
                    hasWalletPayStrategy = true;
                }
            } catch (JSONException e) {
                EpayLog.logException("EP1950", e);
            }
        }
    }

    @Override
    @Keep
    public void start(Context currentContext) {
        int id = H5OnLineBankPayActivity.DEFAULT_INDEX;
        Intent intent = new Intent(currentContext, H5OnLineBankPayActivity.class);
        intent.putExtra("h5BankUrl", bankUrl);
        // Android needs a new task to start an activity from a non-Activity context such as an
        // application context.
        if (!(currentContext instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        currentContext.startActivity(intent);
    }

    @Override
    public final void deal(PayResult result) {
        if (callback != null) {
            exitByCallback(new ControllerResult(result));
        } else {
            // With no parent callback, session state is cleared before the SDK exits with the
            // result.
            SessionState.reset();
            BaseController.exitSdk(result);
        }
        // The page that produced the result is closed after the result is delivered, unless it is
        // already finishing.
        if (result.activity != null && !result.activity.isFinishing()) {
            result.activity.finish();
        }
    }

}
