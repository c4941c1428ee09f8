/*
 * Runs the SMS-code step of paying with a newly added bank card. startSendSms sets up the send
 * button and the order-amount views, sendVerificationCode asks for a new code, and verifySmsCode
 * sends the entered code to sign_pay.htm. The send callback stores quickPayId, chargeId, smsAttach
 * and paySchemaId from its reply, and verifySmsCode sends those same fields back, so a successful
 * code request feeds the verification. The sign callback passes failures to the host activity, a
 * second-pay guide or PayErrorHandler. On success it broadcasts the new card and moves on to
 * fingerprint setup, password setup or payment, and it needs restoreArgs to have created
 * backCallback first.
 */
package app.cardpay;

import app.flow.BaseResult;
import devicedata.DeviceInfo;
import app.controller.ControllerRegistry;
import app.pay.CardSmsFragment;
import app.pay.PayFailDialogFragment;
import app.pay.SecondPayGuideFragment;
import app.payment.model.PayFlowInfo;
import app.config.RequestParamsBuilder;
import app.request.ResponseResult;
import app.session.SessionState;
import app.setpwd.SetPasswordCallback;
import verify.FaceVerifyParams;
import app.core.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ActivityErrorHandler;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.base_pay.model.AddCardInfoPay;
import com.netease.epay.sdk.base_pay.model.SecondPayInfo;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardCodePresenter extends AddCardPayBase {
    /**
     * Looked up in startSendSms; both callbacks use it, so they must not run before that.
     */
    public SendSmsButton sendSmsButton;
    /**
     * Created in restoreArgs and dereferenced in signPayCallback.success, so restoreArgs must run
     * before a sign succeeds.
     */
    public BackCallback backCallback;
    public TextView topInfoText;
    /**
     * Filled from the send-code reply or restored from saved state under "paySchemaId", then sent
     * with sign_pay.htm.
     */
    public String paySchemaId;

    public CardCodePresenter(CardSmsFragment cardSmsFragment) {
        super(cardSmsFragment);
    }

    /**
     * Handles replies from send_sign_pay_authcode.htm.
     */
    public final BaseResult<AddCardInfoPay> sendCodeCallback = new BaseResult<AddCardInfoPay>() {
        @Override
        public final void onUnhandledFail(FragmentActivity activity, ResponseResult result) {
            // On failure the prompt goes back to text without the masked phone, and the button
            // resets so the user can ask for a code again.
            topInfoText.setText("绑定银行卡需要短信确认");
            sendSmsButton.reset();
            // Codes in MESSAGE_ERROR_CODES get a single-message dialog with the code and detail;
            // every other code falls to the default failure handling.
            if (ErrorConstant.MESSAGE_ERROR_CODES.contains(result.operationResp)) {
                JsonUtil.showDialog(OnlyMessageFragment.newInstance(result.operationResp, result.detailMsg, null, null), activity);
            } else {
                super.onUnhandledFail(activity, result);
            }
        }

        @Override
        public final boolean parseFailureBySelf(ResponseResult errorResult) {
            // The activity gets the first chance: if it implements ActivityErrorHandler and claims
            // the code, returning true stops further handling; otherwise PayErrorHandler decides
            // and its boolean is returned.
            SdkActivity host = activity;
            if (host instanceof ActivityErrorHandler) {
                ActivityErrorHandler errorHandler = (ActivityErrorHandler) host;
                if (errorHandler.canHandle(errorResult.operationResp)) {
                    errorHandler.handle(errorResult.operationResp, errorResult.detailMsg);
                    return true;
                }
            }
            return new PayErrorHandler().handleFailure(activity, errorResult);
        }

        @Override
        public final void success(FragmentActivity context, AddCardInfoPay addCardInfo) {
            // The masked number is shown only when the phone is longer than 10 characters; null or
            // shorter numbers leave the prompt unchanged.
            if (phone != null && phone.length() > 10) {
                topInfoText.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + JsonUtil.maskPhone(phone));
            }
            // A null reply keeps the earlier ids, so a later verifySmsCode sends whatever was
            // stored before.
            if (addCardInfo != null) {
                quickPayId = addCardInfo.quickPayId;
                chargeId = addCardInfo.chargeId;
                smsAttach = addCardInfo.attach;
                paySchemaId = addCardInfo.paySchemaId;
            }
        }
    };

    @Override
    public final void sendVerificationCode() {
        host.trackCardSmsEvent("codeInput", "getCodeButton", "click", null);
        try {
            // resendSmsJson is parsed on every request; if it is malformed, the exception is only
            // logged and no request is sent.
            HttpClient.requestWithLoading("send_sign_pay_authcode.htm", new JSONObject(resendSmsJson), false, activity, sendCodeCallback);
        } catch (JSONException e) {
            EpayLog.logException("EP1928_P", e);
        }
    }

    /**
     * Handles replies from sign_pay.htm sent by verifySmsCode.
     */
    public final PayCallback signPayCallback = new PayCallback() {
        // Set from each response body before the superclass parses it, so parseFailureBySelf can
        // tell that the card was signed even though the payment failed.
        public boolean signSuccess = false;

        @Override
        public final Object onBodyJson(String bodyJson) {
            try {
                JSONObject jsonObject = new JSONObject(bodyJson);
                // optBoolean yields false when the key is absent; if parsing throws, the value
                // from the previous response stays.
                signSuccess = jsonObject.optBoolean("isSignSuccess");
            } catch (Exception e) {
                EpayLog.logException("EP1929_P", e);
            }
            return super.onBodyJson(bodyJson);
        }

        @Override
        public final void onUnhandledFail(FragmentActivity context, ResponseResult result) {
            // Code "024072" opens PayFailDialogFragment with the order amount, bank, card number,
            // refund seconds and message; if data is not a PayFlowInfo, nothing is shown.
            if ("024072".equals(result.operationResp)) {
                if (result.data instanceof PayFlowInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", ((PayFlowInfo) result.data).orderAmount);
                    bundle.putString("bank", ((PayFlowInfo) result.data).refundPageInfo.bankName);
                    bundle.putString("cardNo", ((PayFlowInfo) result.data).refundPageInfo.cardNo);
                    bundle.putString("time", ((PayFlowInfo) result.data).refundPageInfo.refundSec);
                    bundle.putString("msg", result.detailMsg);
                    PayFailDialogFragment payFailDialogFragment = new PayFailDialogFragment();
                    payFailDialogFragment.setArguments(bundle);
                    JsonUtil.showDialog(payFailDialogFragment, context);
                }
            } else if (!"017052".equals(result.operationResp) && !"016011".equals(result.operationResp)) {
                super.onUnhandledFail(context, result);
            } else {
                TwoButtonMessageFragment.newInstance(new TwoButtonMessageFragment.ButtonCallbackBase() {
                    @Override
                    public final String getSubtitle() {
                        return result.detailMsg;
                    }

                    @Override
                    public final String getConfirmText() {
                        return context.getString(R.string.epaysdk_reacquire);
                    }

                    @Override
                    public final void onConfirm() {
                        sendSmsButton.startCountdown(true);
                    }
                }).show(context.getSupportFragmentManager(), "TwoButtonMessageFragment");
            }
        }

        @Override
        public final boolean parseFailureBySelf(ResponseResult errorResult) {
            // Short-password setup is attempted only when the response reported a successful sign.
            if (signSuccess) {
                PayController payController = (PayController) ControllerRegistry.getController("pay");
                String shortPayPwd = payController != null ? payController.shortPayPwd : null;
                if (!TextUtils.isEmpty(shortPayPwd)) {//若支付时输入过短密，快捷银行卡支付成功后需为用户设置短密
                    RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
                    requestParamsBuilder.prepare();
                    JSONObject param = requestParamsBuilder.build(null);
                    JsonUtil.put("shortPayPwd", shortPayPwd, param);
                    // The short password is sent together with an encode factor derived from
                    // ControllerRegistry.getKey(); the result callback ignores the outcome, so the
                    // failure handling below runs the same either way.
                    JsonUtil.put("shortPwdEncodeFactor", JsonUtil.getEncodeFactor(ControllerRegistry.getKey()), param);
                    HttpClient.requestWithLoading("set_short_pay_pwd.htm", param, false, activity, new SetPasswordCallback(activity) {
                        @Override
                        public void onSetPasswordResult(boolean isSuccess) {
                        }
                    });
                }
            }
            // The tracking payload carries result FAILED, errorSource "after", the error code and
            // message, and the client request id.
            HashMap paramsMap = new HashMap(java.util.Collections.singletonMap("result", "FAILED"));
            paramsMap.put("errorSource", "after");
            paramsMap.put("errorCode", errorResult.operationResp);
            paramsMap.put("errorMsg", errorResult.detailMsg);
            paramsMap.put("frid", clientRequestId);
            host.trackCardSmsEvent("codeInput", "finishButton", "callResult", paramsMap);
            // This local host shadows the fragment field: from here on, host means the activity,
            // which is why the fragment is read through CardCodePresenter.this.host below.
            SdkActivity host = activity;
            if (host instanceof ActivityErrorHandler) {
                ActivityErrorHandler errorHandler = (ActivityErrorHandler) host;
                if (errorHandler.canHandle(errorResult.operationResp)) {
                    errorHandler.handle(errorResult.operationResp, errorResult.detailMsg);
                    return true;
                }
            }
            CardSmsFragment cardSmsFragment = CardCodePresenter.this.host;
            // The code field is cleared only while the fragment is visible, so the user types a
            // fresh code.
            if (cardSmsFragment != null && cardSmsFragment.isVisible()) {
                cardSmsFragment.smsInput.setText("");
            }
            boolean openGuide = false;
            // A guide opens only when secondPayInfo recommends one of the four listed switch
            // methods; an opened guide counts as handled and returns true.
            if (errorResult.data instanceof PayFlowInfo) {
                SecondPayInfo info = ((PayFlowInfo) errorResult.data).secondPayInfo;
                if (info != null) {
                    if (host != null && ("switchBalance".equals(info.recommendSwitchPayMethod)
                            || "switchOtherCard".equals(info.recommendSwitchPayMethod)
                            || "newCard".equals(info.recommendSwitchPayMethod)
                            || "originCardBindAgain".equals(info.recommendSwitchPayMethod))) {
                        openGuide = true;
                        SecondPayInfo data = ((PayFlowInfo) errorResult.data).secondPayInfo;
                        SecondPayGuideFragment secondPayGuideFragment = new SecondPayGuideFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SecondPayInfo", data);
                        secondPayGuideFragment.setArguments(bundle);
                        // The guide is shown on the activity under the tag "j1".
                        JsonUtil.showFragment(secondPayGuideFragment, "j1", host, true);
                    }
                }
            }
            if (openGuide) {
                return true;
            } else {
                // The handler gets quickPayId so that the dialog listeners it builds can use it.
                return new PayErrorHandler(quickPayId).handleFailure(host, errorResult);
            }
        }

        @Override
        public final void success(FragmentActivity context, Object result) {
            // The result is cast without a check, so a non-PayFlowInfo result throws here before
            // anything is tracked.
            PayFlowInfo data = (PayFlowInfo) result;
            HashMap hashMap = new HashMap(java.util.Collections.singletonMap("result", "SUCCESS"));
            hashMap.put("frid", clientRequestId);
            host.trackCardSmsEvent("codeInput", "finishButton", "callResult", hashMap);

            // Local broadcast of the new card's quickPayId, limited to this app's process.
            Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
            intent.putExtra("quickPayId", quickPayId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            // Both paths store payFlowInfo first; an intercepting backCallback stops here, and its
            // onComplete later calls goToPay.
            if (backCallback.intercept(context)) {
                PayCallback.payFlowInfo = data;
                return;
            }
            PayCallback.payFlowInfo = data;
            // Three outcomes: if an auth callback is pending, open_fingerprint_pay.htm runs with
            // SetPwdRunnable to follow; if DeviceInfo is not initialized, the setPwd controller is
            // launched; otherwise payment proceeds directly.
            if (SessionState.authCallback != null) {
                SetPwdRunnable setPwd = new SetPwdRunnable(this, context);
                HttpClient.requestWithData("open_fingerprint_pay.htm", SessionState.authCallback, false, context, new FingerprintCheckCallback(context, setPwd), 1);
            } else if (!DeviceInfo.initialized) {
                ControllerRegistry.launch("setPwd", context, FaceVerifyParams.create(false, false), new PwdSetCallback(this, context));
            } else {
                PayCallback.goToPay(context);
            }
        }
    };

    @Override
    public final void startSendSms() {
        int btn_send_sms = R.id.btn_send_sms;
        sendSmsButton = activity.findViewById(btn_send_sms);
        topInfoText = activity.findViewById(R.id.tv_addcardsms_top_info);
        ((Button) activity.findViewById(R.id.btn_done)).setText(R.string.epaysdk_pay_addcard_then_pay);
        sendSmsButton.setListener(this);
        // Starts the countdown with false here, while the retry dialog in signPayCallback passes
        // true.
        sendSmsButton.startCountdown(false);
        if (phone != null && phone.length() > 10) {
            topInfoText.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + JsonUtil.maskPhone(phone));
        }
        // The amount section appears only when amount exists and payOrderAmount is non-empty.
        if (amount != null) {
            if (!TextUtils.isEmpty(amount.payOrderAmount)) {
                activity.findViewById(R.id.llOrderAmountContainer).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.tvPayOrderAmount)).setText(amount.payOrderAmount);
                // The original price row, prefixed with ¥, shows when the payable amount differs
                // from the order amount or a random promotion applies.
                if (!TextUtils.equals(amount.payOrderAmount, amount.orderAmount) || amount.hasRandomPromotion) {
                    activity.findViewById(R.id.rl_order_origin).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.tvOrderAmount)).setText("¥" + amount.orderAmount);
                }
                // compareTo returning 1 means the parsed prepay amount is above zero, so zero
                // keeps the row hidden.
                if (JsonUtil.parseAmount(amount.prepayAmount).compareTo(BigDecimal.ZERO) == 1) {
                    activity.findViewById(R.id.rl_prepay).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.tv_prepay_discount)).setText(activity.getString(R.string.epaysdk_momey_discount, amount.prepayAmount));
                }
                if (JsonUtil.parseAmount(amount.deductionAmount).compareTo(BigDecimal.ZERO) == 1) {
                    activity.findViewById(R.id.rl_pay_discount).setVisibility(View.VISIBLE);
                    TextView tv = activity.findViewById(R.id.tv_pay_youhui);
                    // For a random promotion, its own description wins, with a generic string as
                    // fallback; otherwise the formatted deduction amount is shown.
                    if (amount.hasRandomPromotion) {
                        String randomPromotionDesc = amount.randomPromotionDesc;
                        if (!TextUtils.isEmpty(randomPromotionDesc)) {
                            tv.setText(randomPromotionDesc);
                        } else {
                            tv.setText(R.string.epaysdk_pay_random_discount);
                        }
                    } else {
                        tv.setText(activity.getString(R.string.epaysdk_momey_discount, amount.deductionAmount));
                    }
                }
            }
        }
    }

    @Override
    public final void restoreArgs(Bundle savedInstanceState) {
        // The superclass restores its fields first; backCallback is then created on each restore.
        super.restoreArgs(savedInstanceState);
        backCallback = new BackCallback() {
            @Override
            public final void onComplete() {
                PayCallback.goToPay(activity);
            }
        };
        // On first creation the bundle is null and paySchemaId stays as it is until the send-code
        // reply sets it.
        if (savedInstanceState != null) {
            paySchemaId = savedInstanceState.getString("paySchemaId");
        }
    }

    @Override
    public final void verifySmsCode(String authCode) {
        host.trackCardSmsEvent("codeInput", "finishButton", "click", null);
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        JSONObject jsonObject = requestParamsBuilder.build(null);
        // The sign request returns the ids and attach stored by sendCodeCallback together with the
        // typed code.
        JsonUtil.put("bizType", "order", jsonObject);
        JsonUtil.put("authCode", authCode, jsonObject);
        JsonUtil.put("quickPayId", quickPayId, jsonObject);
        JsonUtil.put("chargeId", chargeId, jsonObject);
        JsonUtil.put("attach", smsAttach, jsonObject);
        CustomerDataBus customerDataBus = DeviceInfo.getCustomerDataBus();
        JsonUtil.put("payAdditionalInfo", null, jsonObject);
        JsonUtil.put("paySchemaId", paySchemaId, jsonObject);
        JsonUtil.put("invokeByH5", false, jsonObject);
        EpayLog.record("pay_bind");
        // The reply is handled by signPayCallback.
        HttpClient.requestWithLoading("sign_pay.htm", jsonObject, false, activity, signPayCallback);
    }
}
