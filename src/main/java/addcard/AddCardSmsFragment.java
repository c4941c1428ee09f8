/*
 * SMS-code page of the card-binding flow, also used for the forgot-password flow. newInstance
 * packs card, phone and quick-pay details into arguments. onCreate picks a controller from the biz
 * mode and lets it restore those arguments. onViewCreated wires the code input, resend button and
 * done button to that controller. The done button sends the typed code to handleInput, and
 * tracking events carry the controller's quick-pay id and bank id.
 */
package addcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.addcard.AddCardBaseController;
import app.addcard.AddCardSmsController;
import app.addcard.ForgetPwdSmsController;

import app.model.ConfigProvider;
import app.model.ItemConfig;
import app.controller.ControllerRegistry;

import com.netease.epay.sdk.base.datacoll.TrackLogger;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;

import devicedata.DeviceInfo;
import dialog.SimpleTextWatcher;
import ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AddCardSmsFragment extends FullSdkFragment implements View.OnClickListener {
    /**
     * Stays null when the biz mode is neither 2 nor 3; onViewCreated then wires nothing.
     */
    public AddCardBaseController presenter = null;
    /**
     * 绑卡流程必传参数
     */
    public ItemConfig step;
    /**
     * 短信输入框
     */
    public EditText smsInput;

    /**
     * 下一步按钮
     */
    public Button doneButton;

    public SmsErrorTextView receiveErrorView;

    /**
     * No-argument constructor so the fragment system can recreate the page; all state comes
     * through arguments.
     */
    public AddCardSmsFragment() {
    }

    /**
     * 创建短信验证页面实例
     *
     * @param biz_mode       biz_mode
     * @param bankId         bankId
     * @param cardNum        cardNum
     * @param phone          phone
     * @param certNum        certNum
     * @param quickPayId     quickPayId
     * @param smsAttach      smsAttach
     * @param phoneType      phoneType
     * @param mobileQuickPay mobileQuickPay
     */
    public static AddCardSmsFragment newInstance(int biz_mode, String bankId, String cardNum, String phone, String certNum, String userName, String creditExpire, String creditCvv2, String quickPayId, String smsAttach, String phoneType, String mobileQuickPay) {
        // These keys are the ones handed to the controller's restoreState. The charge id is always
        // null here, and the must-set-password flag is always false.
        Bundle args = new Bundle();
        args.putInt("AddCard3SmsActivity_biz_mode", biz_mode);
        args.putString("addcard_bank_id", bankId);
        args.putString("addcard_card_number", cardNum);
        args.putString("addcard_phone", phone);
        args.putString("forget_pwdsms_certNum", certNum);
        args.putString("addcard_account_name", userName);
        args.putString("addcard_creditExpire", creditExpire);
        args.putString("addcard_cvv2", creditCvv2);
        args.putString("addcard_quickPayId", quickPayId);
        args.putString("addcard_sms_attach", smsAttach);
        args.putString("addcard_chargeId", null);
        args.putBoolean("addcardsms_must_set_pwd", false);
        args.putString("prefill_mobile_phonetype", phoneType);
        args.putString("prefill_mobile_quickpayid", mobileQuickPay);
        AddCardSmsFragment h = new AddCardSmsFragment();
        h.setArguments(args);
        return h;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epaysdk_actv_addcard_sms, null);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers the case where onCreate met an unknown biz mode and finished the activity.
        if (presenter == null) {
            EpayLog.logEvent("EP0407");
            return;
        }
        smsInput = (EditText) findView(R.id.et_input_sms);

        // 短信输入，埋单次事件，有输入即可
        smsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // A start of 0 with nothing replaced means text went in at the very beginning. For
                // example, the first digit typed into the empty field is tracked, but the next
                // digit has start 1 and is not.
                if (start == 0 && before == 0) {
                    trackEvent("codeInput", "codeInput", "input", null);
                }
            }
        });

        doneButton = (Button) findView(R.id.btn_done);

        receiveErrorView = (SmsErrorTextView) findView(R.id.tv_receiving_sms_error);


        receiveErrorView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // the card info step sent the first code: a new one is asked for when the countdown is over
        SendSmsButton sendSmsButton = (SendSmsButton) findView(R.id.btn_send_sms);
        // The controller is the button's listener, so resend requests go to it once the countdown
        // for the already-sent code ends.
        sendSmsButton.setListener(presenter);
        sendSmsButton.startCountdown(false);

        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            // A non-empty confirmText from the card controller replaces the done button's label.
            String bizText = controller.confirmText;
            if (!TextUtils.isEmpty(bizText)) {
                doneButton.setText(bizText);
            }
        }

        //根据是否已填充验证码来设置确定按钮可用性
        EditTextCollector collector = new EditTextCollector(doneButton);
        collector.addInput(smsInput);

        ((SmsErrorTextView) findView(R.id.tv_receiving_sms_error)).setIsBankSend(true);

        // Focus is set first, so the soft keyboard opened at the end targets the code field.
        smsInput.requestFocus();

        presenter.onUpgradeCheck();

        JsonUtil.toggleSoftInput(smsInput, true);
    }

    /**
     * Shows the top guide, titled from the step config or, without one, with the default 填写验证码.
     */
    public final void showTopGuide() {
        findView(R.id.ll_addcard_top_guide).setVisibility(View.VISIBLE);
        TextView guide = (TextView) findView(R.id.tv_addcard_top_guide);
        guide.setText(step != null ? step.title : "填写验证码");
    }

    @Override
    public final void onClick(View v) {
        if (v == doneButton) {
            if (presenter != null) {
                // The raw text goes to the controller; the collector set up in onViewCreated
                // governs when the button is enabled.
                presenter.handleInput(smsInput.getText().toString());
            } else {
                ToastUtil.show(getActivity(), "出错了");
                EpayLog.logEvent("EP0406_P");
            }
        } else if (v == receiveErrorView) {
            // The fragment replaced the view's click listener, so the view's own onClick is run
            // here before the not-received click is tracked.
            receiveErrorView.onClick(receiveErrorView);
            trackEvent("codeInput", "notReceived", "click", null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are assumed present, as newInstance always sets them. A missing biz mode reads
        // as 0 and takes the error path.
        int bizMode = getArguments().getInt("AddCard3SmsActivity_biz_mode", 0);

        // Mode 2 selects the add-card SMS controller and mode 3 the forgot-password one.
        switch (bizMode) {
            case 2:
                presenter = new AddCardSmsController(this);
                break;
            case 3: {
                presenter = new ForgetPwdSmsController(this);
                break;
            }
            default: {
                ToastUtil.show(getActivity(), "出错了");
                EpayLog.logEvent("EP0405_P");
                // Returns before step and restoreState, leaving presenter null.
                getActivity().finish();
                return;
            }
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof ConfigProvider) {
            step = ((ConfigProvider) activity).getConfig();
        }

        presenter.restoreState(getArguments());

        // Tracked after restoreState, so the enter event can carry the controller's quick-pay id
        // and bank id.
        trackEvent(null, null, "enter", null);
    }


    @Override
    public final void onBackClick(View v) {
        super.onBackClick(v);

        trackEvent("topNavigationBar", "back", "click", null);
    }

    /**
     * 上报页面事件
     *
     * @param position   页面位置
     * @param module     区域
     * @param event      事件
     * @param trackParam 参数
     */
    public final void trackEvent(String position, String module, String event, Map<String, String> trackParam) {
        // Adds bizNo and bankId from the controller when there is one, then isRealName, to the
        // given or a new map. The event is reported under cardBind / codeInput.
        if (trackParam == null) {
            trackParam = new HashMap<>();
        }

        if (presenter != null) {
            trackParam.put("bizNo", presenter.quickPayId);
            trackParam.put("bankId", presenter.bankId);
        }

        trackParam.put("isRealName", String.valueOf(DeviceInfo.hasRealName()));

        TrackLogger.trackEvent("cardBind", "codeInput", position, module, event, trackParam);
    }
}
