/*
 * Built from params carrying the blocked request's params and its ResponseResult, it opens
 * RiskActivity, where RiskHandler fetches the challenge and picks a page by challengeType.
 * submitChallenge merges a page's answer into interceptedParams key by key and then deals a
 * success. Every ending goes through deal: success, fetch failure and unknown challenge type
 * alike. deal closes the risk activity and exits the controller.
 */
package com.netease.epay.sdk.risk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.ASMPrivacyUtil;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.risk.ui.RiskActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.config.RequestParamsBuilder;
import app.controller.Controller;
import app.flow.BaseResult;
import app.request.ResponseResult;
import result.PayResult;
import risk.FingerprintVerifyFragment;
import risk.RiskTipsDialog;
import risk.RiskVerifyHost;
import risk.ShortPasswordFragment;
import risk.TokenVerifyFragment;

/**
 * The "risk" controller (app/flow/PayResultHandler starts it on a risk block, code 050003): RiskActivity asks the
 * server for the challenge (get_risk_challenge_info.htm) and shows its page; the answer a page submits is put into
 * the intercepted request, which RiskCheckCallback sends again once this controller exits with success.
 */
public class RiskController extends BaseController {
    /** The blocked request's params: the challenge answer is added to them. */
    public final JSONObject interceptedParams;
    /**
     * Only its quickPayId is used, added to the challenge query when this is non-null.
     */
    public final ResponseResult response;
    /**
     * Not set in this class. When present, deal finishes it, and submitChallenge reports its
     * result with it.
     */
    public RiskActivity riskActivity;
    /**
     * An inner class, so it reads this controller's response and bus and can call deal on it.
     */
    public final RiskHandler riskHandler = new RiskHandler();

    @Keep
    public RiskController(JSONObject params, Controller callback) {
        super(params, callback);
        Object intercepted = params == null ? null : params.opt("interceptedParams");
        // Anything but a JSONObject, including a missing key or null params, gives a fresh empty
        // object, so later puts never meet null.
        interceptedParams = intercepted instanceof JSONObject ? (JSONObject) intercepted : new JSONObject();
        Object res = params == null ? null : params.opt("response");
        // Kept only when the param is a ResponseResult; otherwise it is null and no quickPayId is
        // sent.
        response = res instanceof ResponseResult ? (ResponseResult) res : null;
    }

    @Keep
    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, RiskActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. The flag
        // is added only when the intent is not already marked as new-task.
        if (!(context instanceof Activity) && !ASMPrivacyUtil.isNewTaskIntent(intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A challenge page's answer ({"challengeInfo": {...}} and its extra keys) goes with the blocked request. */
    public void submitChallenge(JSONObject answer) {
        if (answer != null) {
            // Each top-level key overwrites the same key in interceptedParams and leaves the
            // others alone. For example, {"challengeInfo":{...},"x":1} sets both keys.
            Iterator<String> keys = answer.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JsonUtil.put(key, answer.opt(key), interceptedParams);
            }
        }
        // A null answer still reports success, with nothing added to the intercepted params.
        deal(new PayResult(riskActivity, "000000", null));
    }

    @Override
    public void deal(PayResult r) {
        // Guarded so that a null or already finishing activity is not finished again.
        if (riskActivity != null && !riskActivity.isFinishing()) {
            riskActivity.finish();
        }
        exit(r);
    }

    /** Asks the server which challenge the block needs and shows its page on the risk activity. */
    public final class RiskHandler {
        public void handle(final RiskActivity activity) {
            RequestParamsBuilder builder = new RequestParamsBuilder();
            builder.bus = getBus();
            JSONObject params = builder.build(null);
            if (response != null) {
                // Added only when the block's response is known.
                JsonUtil.put("quickPayId", response.quickPayId, params);
            }
            HttpClient.requestWithLoading("get_risk_challenge_info.htm", params, false, activity, new BaseResult<JSONObject>() {
                @Override
                public JSONObject onBodyJson(String json) {
                    // Bad JSON is logged and gives null. If that null reaches show, it ends the
                    // flow the same way as an unknown type.
                    try {
                        return new JSONObject(json);
                    } catch (JSONException e) {
                        EpayLog.logError("EP0304", e);
                        return null;
                    }
                }

                @Override
                public void success(FragmentActivity act, JSONObject info) {
                    // The page is shown on the activity passed to handle, not on act.
                    show(activity, info);
                }

                @Override
                public boolean parseFailureBySelf(ResponseResult result) {
                    // Any failure ends the risk flow with the server's own code and message, and
                    // no page is shown.
                    deal(new PayResult(activity, result.operationResp, result.detailMsg));
                    return true;
                }
            });
        }

        public void show(RiskActivity activity, JSONObject info) {
            // A null info gives a null type, which falls through to the fixed internal-error
            // result.
            String type = info == null ? null : info.optString("challengeType");
            Bundle args = new Bundle();
            DialogFragment page;
            if ("sms".equals(type)) {
                // Only the sms page gets the mobile and risk type; the paypwd, fingerprint and
                // token pages get an empty bundle.
                args.putString("epaysdk_sms_mobile", info.optString("mobile"));
                args.putString("epaysdk_sms_riskType", info.optString("riskType", null));
                page = new RiskVerifyHost();
            } else if ("paypwd".equals(type)) {
                page = new ShortPasswordFragment();
            } else if ("fingerprint".equals(type)) {
                page = new FingerprintVerifyFragment();
            } else if ("token".equals(type)) {
                page = new TokenVerifyFragment();
            } else if ("riskNotice".equals(type)) {
                // The tips dialog gets the token and message, and missing ones are passed as null.
                args.putString("riskToken", info.optString("riskToken", null));
                args.putString("riskNoticeMsg", info.optString("riskNoticeMsg", null));
                page = new RiskTipsDialog();
            } else {
                // An unknown type ends the flow with FC0302 and a fixed message instead of a page,
                // returning before any page is built.
                deal(new PayResult(activity, "FC0302", "SDK内部出现错误退出"));
                return;
            }
            // Every chosen page gets the bundle, empty or not, before it is shown on the activity.
            page.setArguments(args);
            JsonUtil.showFragment(page, activity);
        }
    }
}
