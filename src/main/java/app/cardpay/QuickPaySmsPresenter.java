/*
 * Runs the SMS step of paying with a bound card. startSendSms hooks the page's send button to this
 * presenter and starts its countdown. sendVerificationCode asks the server for a pay code for
 * quickPayId and keeps the chargeId and attach that come back. verifySmsCode returns both of
 * those, with the typed code, to pay the order. The inherited fields quickPayId, chargeId,
 * smsAttach, phone and activity carry state between these calls, so a verify sends whatever the
 * last successful send stored.
 */
package app.cardpay;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.pay.R;

import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.flow.BaseResult;
import app.pay.CardSmsFragment;
import app.payment.model.PayFlowInfo;
import model.QuickPayResult;

/**
 * The SMS step of a pay with a bound card (CardSmsFragment mode 2): the pay code is sent for the
 * card (send_pay_authcode.htm) and the code the user types pays the order (pay.htm).
 */
public final class QuickPaySmsPresenter extends AddCardPayBase {
    /**
     * Looked up again on every startSendSms call, and null until the first one.
     */
    public SendSmsButton sendSmsButton;

    public QuickPaySmsPresenter(CardSmsFragment host) {
        super(host);
    }

    @Override
    public void startSendSms() {
        sendSmsButton = activity.findViewById(R.id.btn_send_sms);
        sendSmsButton.setListener(this);
        sendSmsButton.startCountdown(true);
        // The masked number shows only when phone is longer than 10 characters, as an 11-digit
        // mobile is. A null or shorter phone leaves the top text unchanged.
        if (phone != null && phone.length() > 10) {
            ((TextView) activity.findViewById(R.id.tv_addcardsms_top_info)).setText("验证码已发送至手机号：" + JsonUtil.maskPhone(phone));
        }
    }

    @Override
    public void sendVerificationCode() {
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("quickPayId", quickPayId, params);
        HttpClient.requestWithLoading("send_pay_authcode.htm", params, false, activity, new BaseResult<QuickPayResult>() {
            @Override
            public void success(FragmentActivity context, QuickPayResult result) {
                // A null result keeps the previous chargeId and attach, so a later verifySmsCode
                // sends those older values.
                if (result != null) {
                    chargeId = result.chargeId;
                    smsAttach = result.attach;
                }
            }
        });
    }

    @Override
    public void verifySmsCode(String authCode) {
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("quickPayId", quickPayId, params);
        JsonUtil.put("chargeId", chargeId, params);
        JsonUtil.put("authcode", authCode, params);
        JsonUtil.put("attach", smsAttach, params);
        // chargeId and attach go back exactly as the last send stored them. They are null if no
        // send has succeeded.
        HttpClient.requestWithLoading("pay.htm", params, false, activity, new PayCallback() {
            @Override
            public void success(FragmentActivity context, Object result) {
                // The result page reads the paid order's figures from here.
                PayCallback.payFlowInfo = (PayFlowInfo) result;
                // The static payFlowInfo is set first, so the next step can read it once goToPay
                // moves on.
                PayCallback.goToPay(context);
            }
        });
    }
}
