/*
 * Runs the SMS-verification step during payment. onCreateView sets payStep to 3, binds the views
 * and creates the PaySmsPresenter. When the send button asks for a code, a send_pay_authcode
 * request is built from the payment method selected in the session plus the chosen discounts.
 * onDoneClick refuses to submit until a code has been sent, then passes the code to submitVerify.
 * setDoneEnabled(false) stops the resend countdown, and every call clears the typed code.
 */
package app.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.model.CardBase;
import app.cardpay.PaySmsPresenter;
import app.config.RequestParamsBuilder;
import app.payment.model.BalancePayOption;
import app.payment.model.BankJifen;
import app.payment.model.PrecardState;
import app.session.SessionState;
import app.ui.SmsVerifyView;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.GsonUtil;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.base_pay.PayConstants;
import com.netease.epay.sdk.base_pay.model.PayCard;
import com.netease.epay.sdk.pay.R;

import devicedata.DeviceInfo;

import dialog.SimpleTextWatcher;

import ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码，输入验证码（支付时用）
 */
public class PaySmsFragment extends PayBaseFragment implements SendSmsButton.Listener, SmsVerifyView {

    public EditText smsInput;
    public SendSmsButton sendSmsButton;
    public SmsErrorTextView smsErrorView;

    public PaySmsPresenter presenter3;

    /**
     * Reports the input event once per fragment instance: the first time a change adds characters,
     * since count is greater than 0. Deletions never clear the flag.
     */
    public final SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        private boolean first = true;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (first) {
                if (count > 0) {
                    first = false;
                    reportEvent(null, "verifyNameInput", "input", null);
                }
            }
        }
    };

    @Override
    public void sendVerificationCode() {
        PaySmsPresenter presenter = presenter3;
        if (presenter != null) {
            RequestParamsBuilder builder = new RequestParamsBuilder();
            builder.prepare();
            JSONObject params = builder.build(null);
            CardBase payMethod = SessionState.imageLoader;
            // A balance payment uses the account phone. A PayCard sends its quick-pay id and uses
            // the card's phone. Any other method sets neither payMethod nor the phone.
            if (payMethod instanceof BalancePayOption) {
                JsonUtil.put("payMethod", "balance", params);
                presenter.phone = DeviceInfo.accountPhone;
            } else if (payMethod instanceof PayCard) {
                PayCard card = (PayCard) payMethod;
                JsonUtil.put("payMethod", "quickpay", params);
                JsonUtil.put("quickPayId", card.getBankQuickPayId(), params);
                presenter.phone = card.getMobilePhone();
                BankJifen jifen = card.getJifen();
                // Points info is sent only when marked. It is serialized with Gson and parsed back
                // into a JSONObject, and a parse failure sends null under bankJifenInfo.
                if (jifen != null && jifen.isMark) {
                    String jifenJson = GsonUtil.gson.toJson(jifen);
                    JSONObject jifenInfo;
                    try {
                        jifenInfo = new JSONObject(jifenJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jifenInfo = null;
                    }
                    JsonUtil.put("bankJifenInfo", jifenInfo, params);
                }
            }
            if (PrecardState.selected) {
                JsonUtil.put("precardInfo", PayConstants.getSelectedPreCard(), params);
            }
            // Red-packet, voucher and promotion selections are always included. The precard info
            // is included only while a precard is selected.
            JsonUtil.put("hongbaoIds", PayConstants.getSelectedRedPaperId(), params);
            JsonUtil.put("voucherId", PayConstants.getSelectedVoucherId(), params);
            JsonUtil.put("promotionId", PayConstants.getSelectedPromotionId(), params);
            CustomerDataBus customerDataBus = DeviceInfo.customerData;
            JsonUtil.put("payAdditionalInfo", null, params);
            // payType is added only for installment, together with payMethodInfos, or for preAuth.
            // Other pay types send no payType field.
            if ("installment".equals(DeviceInfo.payType)) {
                JsonUtil.put("payMethodInfos", PayConstants.getPayMethodInfos(), params);
                JsonUtil.put("payType", DeviceInfo.payType, params);
            } else if ("preAuth".equals(DeviceInfo.payType)) {
                JsonUtil.put("payType", DeviceInfo.payType, params);
            }
            // The reply goes to the presenter's sendSmsCallback.
            HttpClient.requestWithLoading("send_pay_authcode.htm", params, false,
                    presenter.fragment.getActivity(), presenter.sendSmsCallback);
        } else {
            EpayLog.logEvent("EP1944_P");
            ToastUtil.show(getActivity(), "出错了");
        }
    }

    @Override
    public void setDoneEnabled(Boolean isEnabled) {
        super.setDoneEnabled(isEnabled);
        // Only an explicit false stops the countdown: the timer is cancelled and onFinish runs at
        // once. A null or true value leaves the timer running.
        if (isEnabled != null && !isEnabled) {
            CountDownTimer timer = sendSmsButton.timer;
            timer.cancel();
            timer.onFinish();
        }
        smsInput.setText("");
    }

    @Override
    public void onDoneClick() {
        String authcode = smsInput.getText().toString();
        // smsSent on the send button gates submission, so a code typed before any send shows a
        // toast instead.
        if (!sendSmsButton.smsSent) {
            ToastUtil.show(getActivity(), "请先获取验证码，再支付！");
        } else {
            // The done button is disabled before the verify parameters are built, including when
            // presenter3 turns out to be null.
            getView().findViewById(R.id.btn_done).setEnabled(false);
            if (presenter3 != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("challengeType", "sms");
                    // chargeId and attach are sent only when the session's payment method is a
                    // Card. hasShortPwd is always false and bizType is always "order".
                    if (SessionState.imageLoader instanceof Card) {
                        params.put("chargeId", presenter3.chargeId);
                        params.put("attach", presenter3.attach);
                    }
                    params.put("authcode", authcode);
                    params.put("hasShortPwd", false);
                    params.put("bizType", "order");
                    presenter3.fragment.submitVerify(params);
                } catch (JSONException e) {
                    EpayLog.logException("EP1916_P", e);
                }
            } else {
                EpayLog.logEvent("EP1945_P");
                ToastUtil.show(getActivity(), "出错了");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_paysms, null);

        // Marks this fragment as payment step 3 before bindViews runs.
        payStep = 3;

        bindViews(view);

        smsInput = view.findViewById(R.id.et_input_sms);
        smsInput.setHint("请先获取验证码");
        smsInput.addTextChangedListener(inputWatcher);
        sendSmsButton = view.findViewById(R.id.btn_send_sms);
        sendSmsButton.setListener(this);
        new EditTextCollector(doneButton)
                .addInput(smsInput);
        smsErrorView = view.findViewById(R.id.tv_receiving_sms_error);
        presenter3 = new PaySmsPresenter(this);
        // 银行卡支付时验证码由银行发送
        presenter3.fragment.smsErrorView.setIsBankSend(SessionState.imageLoader instanceof Card);
        SdkFragment.showKeyboard(smsInput);
        // The content view is returned wrapped in a MockDialogFragmentLayout.
        return new MockDialogFragmentLayout(getActivity(), view);
    }


}
