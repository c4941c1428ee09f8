/*
 * Handles failed server responses. handleResult first reports the call and a diagnostic payload,
 * then routes by operation code: it may resend with full parameters, end the flow, let the
 * response handler take over, start a risk check that resends on success, or show a two-button
 * password dialog. Failing those, it falls back to suggestion, alert, exit or generic message
 * handling. reportCallResult tracks outcome and latency only for request names in a lazily loaded
 * whitelist. The RequestTask2 stored as the OkHttp request tag supplies the request name, original
 * JSON and enabled flag.
 */
package app.flow;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import okhttp3.HttpUrl;
import okhttp3.Request;
import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ActivityStack;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import config.ConfigManager;
import config.JsonConfig;
import app.controller.ControllerRegistry;
import devicedata.DeviceInfo;
import devicedata.SceneConfig;
import app.report.PacManReporter;
import app.report.ReportPayload;
import request.ErrorHandler;
import app.request.RequestTask2;
import app.request.ResponseHandler;
import app.request.ResponseResult;
import app.track.CommonParamsBuilder;
import app.track.DataTracker;

public final class PayResultHandler implements ErrorHandler {
    public static final PayResultHandler instance = new PayResultHandler();

    /**
     * jSONObject is the intercepted request body and is edited in place before a resend;
     * responseHandler receives every resend and every case left unhandled here.
     */
    public final void handleResult(FragmentActivity fragmentActivity, final ResponseResult responseResult, Request httpRequest, @NonNull JSONObject jSONObject, @NonNull ResponseHandler responseHandler, Exception exc) {
        ResponseHandler responseHandler2 = responseHandler;
        reportCallResult(httpRequest, responseResult);
        String str = responseResult.detailMsg;
        if (exc != null) {
            // Example: detailMsg "timeout" with an exception gives "timeout " followed by the
            // exception's toString(); only the diagnostic report uses this text.
            str = str + " " + exc;
        }
        RequestTask2 task = (RequestTask2) httpRequest.tag();
        // Without the task tag, nothing after the call-result report runs, including the
        // diagnostic report and any error UI.
        if (task == null) {
            return;
        }
        String platformId;
        String sessionId;
        String appPlatformId;
        String orderId;
        String quickPayId;
        // The IDs come from the original request body; without one they all stay null, which keeps
        // the custom data bus for the risk check null.
        if (task.json != null) {
            platformId = task.json.optString("platformId");
            sessionId = task.json.optString("sessionId");
            appPlatformId = task.json.optString("appPlatformId");
            orderId = task.json.optString("orderId");
            quickPayId = task.json.optString("quickPayId");
        } else {
            platformId = null;
            quickPayId = null;
            sessionId = null;
            appPlatformId = null;
            orderId = null;
        }
        HttpUrl httpUrl = httpRequest.url();
        String url;
        if (httpUrl != null) {
            url = httpUrl.toString();
        } else {
            url = "unknown_url";
        }
        String clientRequestId = responseResult.clientRequestId;
        String serverRequestId = responseResult.serverRequestId;

        ReportPayload.Builder builder = new CommonParamsBuilder();
        builder.url = url;
        builder.resultCode = responseResult.operationResp;
        builder.resultDesc = str;
        ReportPayload.Extras extras = builder.extras;
        extras.put("clientRequestId", clientRequestId);
        extras.put("serverRequestId", serverRequestId);
        PacManReporter.report(new ReportPayload(builder));

        // Resend the request with the full parameters instead of the lite ones
        if ("000025".equals(responseResult.operationResp)) {
            CustomerDataBus customerDataBus = ControllerRegistry.getBus();
            // The flag is cleared on the registry's bus, and the body below mirrors it.
            customerDataBus.useLiteParam = false;
            try {
                if (!jSONObject.has("appMeta")) {
                    jSONObject.put("appMeta", DeviceInfo.getAppInfo());
                }
                if (!jSONObject.has("deviceInfo")) {
                    jSONObject.put("deviceInfo", DeviceInfo.getDeviceInfo());
                }
                // useLiteParam is overwritten only when the body already has it; appMeta and
                // deviceInfo are added only when missing, so existing values are kept.
                if (jSONObject.has("useLiteParam")) {
                    jSONObject.put("useLiteParam", customerDataBus.useLiteParam);
                }
            } catch (Exception e) {
                EpayLog.error("EP1825", e);
            }
            // The edited body is resent under the same task name with the same response handler.
            HttpClient.requestWithLoading(task.name, jSONObject, false, fragmentActivity, responseHandler);
            return;
        } else if ("060070".equals(responseResult.operationResp) && SceneConfig.bizType.getCode() != -2) {
            FlowController.finishWithError(responseResult.operationResp, responseResult.detailMsg);
            return;
        } else if (responseHandler.parseFailureBySelf(responseResult)) {
            return;
        } else {
            // Every branch below needs an activity for dialogs or controllers, so without one the
            // failure goes straight to onUnhandledFail.
            if (fragmentActivity == null) {
                responseHandler.onUnhandledFail(null, responseResult);
                return;
            }
            CustomerDataBus bus = null;
            // Run the risk check, which resends the request when it passes
            if ("050003".equals(responseResult.operationResp)) {
                // A separate bus is built only when the request's session is non-null and differs
                // from the current bus session; otherwise bus stays null.
                if (!(sessionId == null || sessionId.equals(ControllerRegistry.getBus().sessionId))) {
                    CustomerDataBus bus2 = new CustomerDataBus();
                    bus2.sessionId = sessionId;
                    bus2.appPlatformId = appPlatformId;
                    bus2.orderPlatformId = platformId;
                    bus2.orderId = orderId;
                    bus = bus2;
                }
                ResponseResult responseResult2 = responseResult;
                String str7 = quickPayId;
                // The quickPayId from the request is copied onto the response so the risk
                // controller receives it.
                if (!TextUtils.isEmpty(str7)) {
                    responseResult2.quickPayId = str7;
                }
                JSONObject jSONObject2 = new JSONObject();
                JsonUtil.putParam("response", responseResult2, jSONObject2);
                JsonUtil.putParam("interceptedParams", jSONObject, jSONObject2);
                JsonUtil.putParam("customDataBus", bus, jSONObject2);

                // The callback keeps the original response, body, task, activity and handler so
                // the request can be resent after a passing check.
                ControllerRegistry.startController("risk", fragmentActivity, jSONObject2, new RiskCheckCallback(responseResult, jSONObject, task, fragmentActivity, responseHandler));
                return;
            }
            // Codes 060006 and 060007 skip to the two-button dialog at the end; all other codes go
            // through the suggestion, alert, exit and generic paths.
            if (!"060006".equals(responseResult.operationResp) && !"060007".equals(responseResult.operationResp)) {
                if (!responseHandler2.onSuggestionError(fragmentActivity, httpUrl.toString(), responseResult, task.enabled)) {
                    if (ErrorConstant.ALERT_CODES.contains(responseResult.operationResp)) {
                        // The alert dialog's confirm goes to CallbackHolder.messageListener, which
                        // ends the flow with the code and message given to it.
                        JsonUtil.showDialog(OnlyMessageFragment.newInstance(responseResult.operationResp, responseResult.detailMsg, null, CallbackHolder.messageListener), fragmentActivity);
                    } else if (ErrorConstant.EXIT_CODES.contains(responseResult.operationResp)) {
                        // Clearing the kept classes makes resetFlow finish every activity on the
                        // stack.
                        ActivityStack.getInstance().excludedClasses.clear();
                        FlowController.finishWithError(responseResult.operationResp, responseResult.detailMsg);
                        return;
                    } else if (task.enabled) {
                        // If showDialog reports false, the flow ends with the same code and
                        // message.
                        if (!JsonUtil.showDialog(OnlyMessageFragment.newInstance(responseResult.operationResp, responseResult.detailMsg, null, CallbackHolder.messageListener), fragmentActivity)) {
                            FlowController.finishWithError(responseResult.operationResp, responseResult.detailMsg);
                            return;
                        }
                        return;
                    } else {
                        // With the task's enabled flag off, no dialog is shown here and the
                        // handler decides what to do.
                        responseHandler2.onUnhandledFail(fragmentActivity, responseResult);
                        return;
                    }

                    return;
                }
                return;
            }
            // This dialog's confirm and cancel actions are defined in TwoButtonCallback.
            TwoButtonCallback resultBack = new TwoButtonCallback(fragmentActivity, responseHandler2, responseResult);

            JsonUtil.showDialog(TwoButtonMessageFragment.newInstance(resultBack), fragmentActivity);
            return;
        }
    }

    public static void reportCallResult(Request httpRequest, ResponseResult responseResult) {
        if (httpRequest != null) {
            Object obj = httpRequest.tag();
            if ((obj instanceof RequestTask2) && responseResult != null) {
                RequestTask2 task = (RequestTask2) obj;
                boolean inWhiteList = false;
                ArrayList<String> list = JsonConfig.sharedList;
                // Load the whitelist of tracked calls once
                if (list == null) {
                    JsonConfig config = new JsonConfig();
                    ConfigManager.instance.parseConfig("EPay_Track_CallResult_Whitelist", config);
                    JSONObject json = config.json;
                    if (json != null) {
                        JSONArray optJSONArray = json.optJSONArray("EPaySDK");
                        // sharedList is set only when the array is non-empty; a missing config or
                        // an empty array leaves it null, so the parse is repeated on each call.
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            JsonConfig.sharedList = new ArrayList<>();
                            for (int i = 0; i < optJSONArray.length(); i++) {
                                JsonConfig.sharedList.add(optJSONArray.optString(i));
                            }
                        }
                    }
                }
                ArrayList<String> list2 = JsonConfig.sharedList;
                if (list2 != null ? list2.contains(task.name) : false) {
                    inWhiteList = true;
                }
                if (inWhiteList) {
                    HashMap hashMap = new HashMap();
                    // Example: operationResp "000000" records result=success; any other code
                    // records fail plus the whole result's toString().
                    if (TextUtils.equals("000000", responseResult.operationResp)) {
                        hashMap.put("result", "success");
                    } else {
                        hashMap.put("result", "fail");
                        hashMap.put("resultdesc", responseResult.toString());
                    }
                    // Latency in milliseconds since task.startTime; for example, a start at 1000
                    // and a finish at 1350 give "350".
                    hashMap.put("responseTime", String.valueOf(System.currentTimeMillis() - task.startTime));
                    DataTracker.report("callResult", "DACategory_callResult", task.name, hashMap);
                }
            }
        }
    }
}
