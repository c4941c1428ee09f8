/*
 * Shows a code input page whose texts, send request and submit payload all come from one
 * VerifyCodeHints object chosen from the fragment arguments. onCreateView builds that object,
 * wires the buttons and starts the send button's countdown. The fragment is the send button's
 * listener, and sendVerificationCode posts the send request. The done button hands the typed code
 * to the base class's submitValidation, and onValidationFailed clears the input after a refusal.
 * Back and close both go through the verifySms controller, so the flow ends with a user abort.
 */
package com.netease.epay.sdk.sms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.psw.R;

import app.controller.ControllerRegistry;
import epay.verify.SecurityValidateFragment;
import epay.verify.SmsVerifyFragment;
import pay.sms.QuickPayRiskSms;
import pay.sms.VoiceVerifyCodeSms;
import result.PayResult;
import ui.ToastUtil;

/**
 * The SMS check of "verifySms" (SmsVerifyFragment's body): sends a code to the mobile of the
 * arguments as VerifyCodeHints (or, chosen by the arguments, QuickPayRiskSms / VoiceVerifyCodeSms) builds the
 * request, and validates the typed code
 * (security_validate.htm, SecurityValidateFragment), which ends the controller on success.
 */
public class VerifySmsFragment extends SecurityValidateFragment implements SendSmsButton.Listener {

    /** The hint texts of the code input. */
    public interface TitleArgProvider {
        /**
         * Supplies the text shown as the code input's hint; hints provides it in onCreateView.
         */
        String getTitleValue();
    }

    public EditText codeInput;
    public TextView hintText;
    public SendSmsButton sendButton;
    public Button doneButton;
    /**
     * Set in onCreateView and null before the view exists, so sendVerificationCode and the done
     * button depend on the view having been created.
     */
    public VerifyCodeHints hints;

    /** Leaving the check: the controller ends with the user's abort. */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looked up by name at click time rather than kept, so the controller registered when
            // the user leaves is the one told. With none registered, the hosting activity is just
            // closed, and with no activity nothing happens.
            VerifySmsController controller = (VerifySmsController) ControllerRegistry.getController("verifySms");
            if (controller != null) {
                controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, getActivity()));
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * Puts every choice into the arguments, so onCreateView can build the same hints again after
     * the fragment is recreated; an empty quickPayId means no risk code.
     */
    public static SmsVerifyFragment newInstance(boolean isFullPage, String mobile, String uuid, String title, String tips,
                                                boolean isVoice, String quickPayId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFullPage", isFullPage);
        bundle.putString("mobile", mobile);
        bundle.putString("uuid", uuid);
        bundle.putString("title", title);
        bundle.putString("tips", tips);
        bundle.putBoolean("isVoice", isVoice);
        bundle.putString("quickPayId", quickPayId);
        SmsVerifyFragment fragment = new SmsVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_frag_sms_verify, null);
        // a bound card's risk code (quickPayId), a voice code (isVoice), else a text message to the mobile
        Bundle args = getArguments();
        // quickPayId is checked first, so a non-empty id wins even when isVoice is also true.
        if (!TextUtils.isEmpty(args.getString("quickPayId"))) {
            hints = new QuickPayRiskSms((SmsVerifyFragment) this);
        } else if (args.getBoolean("isVoice")) {
            hints = new VoiceVerifyCodeSms((SmsVerifyFragment) this);
        } else {
            hints = new VerifyCodeHints((SmsVerifyFragment) this);
        }
        FragmentTitleBar titleBar = view.findViewById(R.id.ftb);
        // With an empty hint title, the layout's own title stays.
        if (!TextUtils.isEmpty(hints.title)) {
            titleBar.setTitle(hints.title);
        }
        titleBar.setBackListener(backClickListener);
        titleBar.setCloseListener(backClickListener);
        codeInput = view.findViewById(R.id.et_input_sms);
        hintText = view.findViewById(R.id.tv_hint);
        sendButton = view.findViewById(R.id.btn_send_sms);
        doneButton = view.findViewById(R.id.btn_done);
        codeInput.setHint(hints.getTitleValue());
        hintText.setText(hints.getWillSendText());
        sendButton.setListener(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                // An empty code only shows a warning and sends nothing.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(getActivity(), getString(R.string.epaysdk_verify_code_empty_warning));
                    return;
                }
                submitValidation(hints.buildValidContentJson(code));
            }
        });
        // the first code goes out as the page opens
        sendButton.startCountdown(true);
        return view;
    }

    @Override
    public void sendVerificationCode() {
        // Each press posts a fresh request built by hints, and the answer goes to hints.callback,
        // not to this fragment.
        HttpClient.requestWithLoading("send_phone_auth_code.htm", hints.buildSmsRequest(), false, getActivity(), hints.callback);
    }

    /** A refused code is cleared for the next try (the server's message is shown by the request). */
    @Override
    public void onValidationFailed() {
        codeInput.setText(null);
    }
}
