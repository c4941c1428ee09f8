/*
 * Runs the SMS-code step of stand-alone card binding and verification. onCreate chooses a
 * presenter from the biz-mode argument and restores its fields, preferring saved state over the
 * arguments. onViewCreated binds the input, done button and error view, then immediately asks the
 * presenter to send the SMS. A tap on the done button passes the typed code to
 * presenter.verifySmsCode. onSaveInstanceState writes the presenter's phone, ids, attachment,
 * amount and resend JSON so they survive recreation.
 */
package app.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.cardpay.AddCardPayBase;
import app.cardpay.CardCodePresenter;
import app.cardpay.QuickPaySmsPresenter;
import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.pay.R;

import devicedata.DeviceConstants;
import devicedata.DeviceInfo;

import dialog.SimpleTextWatcher;

import ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送验证码，填写验证码（独立绑卡、独立验证用）
 */
public class CardSmsFragment extends FullSdkFragment implements View.OnClickListener {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public EditText smsInput;
    public Button doneButton;
    public SmsErrorTextView errorView;

    /**
     * Stays null when the biz mode is unknown. onClick and onViewCreated both check for that case.
     */
    public AddCardPayBase presenter = null;

    public void trackCardSmsEvent(String page, String button, String action, Map<String, String> properties) {
        if (properties == null)
            properties = new HashMap<>();
        properties.put("bizNo", DeviceInfo.getCustomerDataBus().orderId);
        properties.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));
        // Logs under the "cardBind" category and the "codeInput" page, adding the order id and
        // real-name status to the given map.
        TrackLogger.trackEvent("cardBind", "codeInput", page, button, action, properties);
    }

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        trackCardSmsEvent("topNavigationBar", "back", "click", null);
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            if (presenter != null)
                presenter.verifySmsCode(smsInput.getText().toString());
            else {
                EpayLog.logEvent("EP1927_P");
                ToastUtil.show(getActivity(), "出错了");
            }
        } else if (v == errorView) {
            // The error view's own click handling runs first, then the "notReceived" tap is
            // tracked.
            errorView.onClick(errorView);
            trackCardSmsEvent("codeInput", "notReceived", "click", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackCardSmsEvent(null, null, "enter", null);
        // Assumes arguments are present. A missing mode reads as 0 and falls into the default
        // branch.
        int type = getArguments().getInt("AddCard3SmsActivity_biz_mode", 0);
        switch (type) {
            case 1:
                presenter = new CardCodePresenter(this);
                break;
            case 2:
                presenter = new QuickPaySmsPresenter(this);
                break;
            default:
                EpayLog.logEvent("EP1925_P");
                ToastUtil.show(getActivity(), "出错了");
                getActivity().finish();
                // The early return skips restoreArgs, so presenter stays null and onViewCreated
                // exits after logging.
                return;
        }
        // After recreation the saved bundle replaces the original arguments. The presenter
        // therefore resumes with the values written in onSaveInstanceState.
        Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;
        presenter.restoreArgs(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_actv_addcard_sms, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no presenter was chosen.
        if (presenter != null && outState != null) {
            outState.putString("addcard_phone", presenter.phone);
            outState.putString("addcard_quickPayId", presenter.quickPayId);
            outState.putString("addcard_chargeId", presenter.chargeId);
            outState.putString("addcard_sms_attach", presenter.smsAttach);
            outState.putParcelable("pay_order_amount", presenter.amount);
            outState.putString("reSendSmsJsonString", presenter.resendSmsJson);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            EpayLog.logEvent("EP1926_P");
            return;
        }
        smsInput = (EditText) findView(R.id.et_input_sms);
        smsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入第一个字时上报
                if (start == 0 && before == 0) {
                    trackCardSmsEvent("codeInput", "codeInput", "input", null);
                }
            }
        });
        doneButton = (Button) findView(R.id.btn_done);
        errorView = (SmsErrorTextView) findView(R.id.tv_receiving_sms_error);
        errorView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        doneButton.setTag(DeviceConstants.labelTagId, "acSms");
        new EditTextCollector(doneButton)
                .addInput(smsInput);
        SmsErrorTextView smsErrorView = (SmsErrorTextView) findView(R.id.tv_receiving_sms_error);
        smsErrorView.setIsBankSend(true);
        smsInput.requestFocus();
        // The SMS is requested as soon as the view exists, without any user action.
        presenter.startSendSms();
        JsonUtil.toggleSoftInput(smsInput, false);
        applyLightDarkMode(view);
    }

}
