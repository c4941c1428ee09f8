/*
 * Runs a phone-number risk check and hands one PayResult to the caller's Controller. The
 * constructor registers QuickLoginHandler as the TokenProvider and keeps the pay method, quick-pay
 * id and business id. start stores the context and sends the pre-check request. If the response
 * asks for a check, a token is fetched for the returned phone number and both token values are
 * posted to a second request. Results go through deal, which forwards them only when a callback is
 * set.
 */
package com.netease.epay.sdk.cphone;

import dialog.Starter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;
import app.controller.ControllerResult;
import app.flow.BaseResult;
import app.report.PacManReporter;
import app.report.ReportPayload;
import app.report.ReportPayload.ActionParams;
import app.config.RequestParamsBuilder;
import app.request.ResponseResult;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.cphone.model.PreRiskResp;

import service.ServiceContainer;
import service.TokenProvider;

import result.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CPhoneEntrance implements Starter {

    private static final String ACTION_CPHONE_ERROR = "YDSimError";
    private String payMethod, quickPayId;
    private String businessId;
    private static final String BUSINESS_ID = "YOUR_NIS_BUSINESS_ID";
    Context context;
    /**
     * Receives the result; deal drops results when this is null.
     */
    private Controller callback;

    @Keep
    public CPhoneEntrance(JSONObject jsonParams, Controller callback) {
        this.callback = callback;
        // This runs on every construction, and getToken later looks up whatever TokenProvider the
        // container holds.
        ServiceContainer.Holder.INSTANCE.register(TokenProvider.class, new QuickLoginHandler());
        if (jsonParams != null) {
            payMethod = jsonParams.optString("payMethod");
            quickPayId = jsonParams.optString("quickPayId");
            businessId = jsonParams.optString("businessId");
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        // getToken reads this field, so start must run before any token request.
        this.context = context;
        // optString yields an empty string for a missing key, and the field stays null when no
        // JSON was given, so both cases fall back to BUSINESS_ID here.
        if (TextUtils.isEmpty(businessId)) {
            businessId = BUSINESS_ID;
        }
        queryRiskPhone();
    }

    private void queryRiskPhone() {
        JSONObject jsonParams = new RequestParamsBuilder().build(null);
        try {
            jsonParams.put("checkSimBizType", payMethod);
            jsonParams.put("checkSimBizId", quickPayId);
        } catch (JSONException e) {
            // On failure the request is still sent with whichever fields were already put.
            EpayLog.recordException("EP1702", e);
        }
        HttpClient.requestWithOptionalLoading("pre_check_risk.data", jsonParams, false, null, new BaseResult<PreRiskResp>() {
            @Override
            public boolean parseFailureBySelf(ResponseResult res) {
                // A null response returns true without calling deal, so the caller gets no result
                // in that case.
                if (res != null) {
                    deal(new PayResult(null, res.operationResp, res.detailMsg));
                }
                return true;
            }

            @Override
            public void success(FragmentActivity activity, PreRiskResp result) {
                // Only a response asking for the check moves on to the token step. Otherwise
                // the check counts as passed.
                if (result != null && result.needCheckPhoneNo) {
                    getToken(result.phoneNo);
                } else {
                    deal(new PayResult(null, "000000", ""));
                }
            }
        }, false);

    }

    private void getToken(String phoneNo) {
        // An empty phone number ends the flow with an error result instead of asking the provider
        // for a token.
        if (TextUtils.isEmpty(phoneNo)) {
            EpayLog.record("EP1704_P");
            deal(new PayResult(null, "FC0602", "pre risk phone is empty"));
            return;
        }
        ServiceContainer.Holder.INSTANCE.get(TokenProvider.class).getToken(context, businessId, phoneNo, new TokenProvider.TokenCallback() {
            @Override
            public void onInitError(Exception exception) {
                EpayLog.recordException("EP1701_P", exception);
                deal(new PayResult(null, "FC0603", "init QuickLogin error:" + exception));
            }

            @Override
            public void onGetTokenError(String msg, String errorMsg) {
                String errorDetailMsg = "get nis token:" + msg + " error:" + errorMsg;
                DebugLog.debug(errorDetailMsg);
                // Besides the error result, token failures are reported under ACTION_CPHONE_ERROR
                // with both messages joined into one text.
                ReportPayload.Builder builder = new ActionParams();
                builder.action = ACTION_CPHONE_ERROR;
                builder.message = errorDetailMsg;
                PacManReporter.report(new ReportPayload(builder));
                deal(new PayResult(null, "FC0604", errorMsg));
            }

            @Override
            public void onGetTokenSuccess(String uuid, String jToken) {
                // Success does not end the flow; the result comes from sendToken's server call.
                sendToken(uuid, jToken);
            }
        });
    }

    private void sendToken(String uuid, String jToken) {
        JSONObject jsonParams = new RequestParamsBuilder().build(null);
        try {
            // uuid goes out as simToken and jToken as accessToken, along with the same pay method
            // and quick-pay id the pre-check sent as checkSimBizType and checkSimBizId.
            jsonParams.put("accessToken", jToken);
            jsonParams.put("simToken", uuid);
            jsonParams.put("payMethod", payMethod);
            jsonParams.put("quickPayId", quickPayId);
        } catch (JSONException e) {
            EpayLog.recordException("EP1703", e);
        }

        HttpClient.requestWithOptionalLoading("check_device_phone_no.data", jsonParams, false, null, new BaseResult<Object>() {
            @Override
            public boolean parseFailureBySelf(ResponseResult res) {
                if (res != null) {
                    deal(new PayResult(null, res.operationResp, res.detailMsg));
                }
                return true;
            }

            @Override
            public void success(FragmentActivity activity, Object result) {
                // The response body is ignored, and any success reports the same code as the path
                // where no check was needed.
                deal(new PayResult(null, "000000", ""));
            }
        }, false);
    }

    /**
     * Every result reported by this class passes through here, wrapped in a ControllerResult.
     */
    private void deal(PayResult result) {
        if (callback != null) {
            callback.handle(new ControllerResult(result));
        }
    }


}
