/*
 * Sends the pay.htm request for a pay dialog and drives the steps after it. startPay marks the
 * call as not invoked by H5 and adds pay-type fields for installment or preAuth, then posts the
 * request with a PayCallback. On success it reports the result and stores the PayFlowInfo in
 * PayCallback.payFlowInfo. It then requests fingerprint opening when SessionState.authCallback is
 * set, goes straight to pay when DeviceInfo is initialized, or otherwise dispatches the setPwd
 * controller. Failures are reported too. A failure routed by CardInstallmentRouter stops there,
 * and an unhandled failure triggers FailureDispatchRunnable after a one-second delay.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.core.StringUtils;
import app.auth.AuthFlow;
import app.pay.PayBaseFragment;
import app.payment.model.PayFlowInfo;
import app.request.ResponseResult;
import app.session.SessionState;
import verify.FaceVerifyParams;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.FragmentTracker;
import com.netease.epay.sdk.base_pay.PayConstants;
import devicedata.DeviceInfo;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles payment HTTP requests
 */
public final class PayRequestHandler {

    public boolean usePreHb = false;
    public final PayBaseFragment payDialog;
    public final SdkActivity activity;
    public BigDecimal balanceRealPayAmount;

    public PayRequestHandler(PayBaseFragment payDialog) {
        this.payDialog = payDialog;
        // The activity is read once at construction, so the dialog must already be attached to an
        // SdkActivity or the cast fails.
        this.activity = (SdkActivity) payDialog.getActivity();
    }

    /**
     * Sends the payment HTTP request.
     * After a successful payment continues with fingerprint opening or password setup.
     */
    public final void startPay(JSONObject payParams) {
        CustomerDataBus dataBus = DeviceInfo.customerData;

        // Add invokeByH5 flag
        JsonUtil.put("invokeByH5", Boolean.FALSE, payParams);

        // Handle special payment types
        if ("installment".equals(DeviceInfo.payType)) {
            // Installment also sends the pay method infos, preAuth sends only the pay type, and
            // any other type adds neither field.
            JsonUtil.put("payMethodInfos", PayConstants.getPayMethodInfos(), payParams);
            JsonUtil.put("payType", DeviceInfo.payType, payParams);
        } else if ("preAuth".equals(DeviceInfo.payType)) {
            JsonUtil.put("payType", DeviceInfo.payType, payParams);
        }

        PayCallback payCallback = new PayCallback() {
            @Override
            public final void success(FragmentActivity activity, Object result0) {
                PayFlowInfo payFlowInfo = (PayFlowInfo) result0;

                // Copying the singleton map into a HashMap makes it mutable, so frid can be added.
                HashMap param = new HashMap(java.util.Collections.singletonMap("result", "SUCCESS"));
                param.put("frid", clientRequestId);
                payDialog.reportEvent(null, null, "callResult", param);

                // The flow info is stored in the static field before branching, so every branch
                // below runs with it set.
                PayCallback.payFlowInfo = payFlowInfo;
                AuthFlow.Callback authCallback = SessionState.authCallback;

                if (authCallback != null) {
                    SetPwdRunnable fingerCheckCallback = new SetPwdRunnable(this, activity);
                    // The fingerprint request sends authCallback as its data, and
                    // FingerprintCheckCallback gets the SetPwdRunnable to continue with.
                    HttpClient.requestWithData(
                            "open_fingerprint_pay.htm",
                            authCallback,
                            false,
                            activity,
                            new FingerprintCheckCallback(activity, fingerCheckCallback),
                            1);
                } else {
                    // Without an auth callback, an initialized DeviceInfo goes straight to pay.
                    // Otherwise the setPwd controller runs first, built with both flags false and
                    // answered by PwdSetCallback.
                    if (DeviceInfo.initialized) {
                        PayCallback.goToPay(activity);
                    } else {
                        ControllerRegistry.dispatch(
                                "setPwd",
                                activity,
                                FaceVerifyParams.build(false, false),
                                new PwdSetCallback(this, activity));
                    }
                }
            }

            @Override
            public final boolean parseFailureBySelf(ResponseResult n_) {
                // Each failure that reaches this parser is reported with errorSource "after"
                // before any routing.
                HashMap param = StringUtils.toMap("result", "FAILED", "errorSource", "after");
                param.put("errorCode", n_.operationResp);
                param.put("errorMsg", n_.detailMsg);
                param.put("frid", clientRequestId);
                payDialog.reportEvent(null, null, "callResult", param);
                // A card to add again (016011) outside the new-card pay gets its own dialog.
                if (new CardInstallmentRouter(n_).routeInstallment(activity)) {
                    // Returning true marks the failure as handled, so the base parsing is skipped.
                    return true;
                }
                return super.parseFailureBySelf(n_);
            }

            @Override
            public final void onUnhandledFail(FragmentActivity activity, ResponseResult n_) {
                // The base handling runs at once, and only the follow-up waits.
                super.onUnhandledFail(activity, n_);

                // Post with a 1-second delay
                FailureDispatchRunnable failureDispatchRunnable = new FailureDispatchRunnable(PayRequestHandler.this, n_, activity);
                // The delayed post is tagged with payDialog.
                FragmentTracker.postDelayedWithTag(payDialog, failureDispatchRunnable, 1000);
            }
        };

        HttpClient.requestWithLoading(
                "pay.htm",
                payParams,
                false,
                activity,
                payCallback);
    }
}
