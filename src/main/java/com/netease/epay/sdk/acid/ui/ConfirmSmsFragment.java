/*
 * Shows a sheet for entering an SMS code, with a resend button and a help link for codes that
 * never arrive. Arguments are read in onCreateView, before onViewCreated wires the listeners and
 * starts the countdown. Done posts the code to security_validate.htm; on success it asks the
 * hosting ConfirmIDActivity to submit activation, then dismisses itself. Resends go to
 * send_phone_auth_code.htm, and a failed resend resets the countdown button.
 */
package com.netease.epay.sdk.acid.ui;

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

import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.EditTextCollector;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.psw.R;

import devicedata.DeviceInfo;
import devicedata.SceneConfig;

import org.json.JSONObject;

import app.request.ResponseResult;
import app.flow.BaseResult;
import app.track.DataTracker;

//风控输入短信
@SuppressWarnings("FieldCanBeLocal")
public class ConfirmSmsFragment extends SdkFragment implements View.OnClickListener, SendSmsButton.Listener {

    public String phone;
    /**
     * Label for the done button, falling back to "下一步" when empty or absent.
     */
    public String buttonText;
    public Button doneButton;
    public TextView hintView;
    public EditText smsCodeInput;
    public SendSmsButton smsButton;
    public SmsErrorTextView errorText;
    /**
     * Selects protectSmsValidItem when true, or phoneMsgValidItem carrying the phone when false;
     * it is false when the argument is missing.
     */
    public boolean hadProtect;

    @Override
    public final void sendVerificationCode() {
        DataTracker.reportThreeFactor("getVerificationCodeButtonClicked", SceneConfig.bizType.getParams(false));
        JSONObject postData = new RequestParamsBuilder().build(null);
        JsonUtil.put("phoneNo", phone, postData);
        HttpClient.requestWithLoading("send_phone_auth_code.htm", postData, false, getActivity(), new BaseResult<Object>() {
            @Override
            public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
                super.onUnhandledFail(fragmentActivity, responseResult);
                smsButton.reset();
            }

            @Override
            public final void success(FragmentActivity activity, Object o) {
            }
        });
    }

    @Override
    public final void onClick(View v) {
        // Done is matched by view id while the error link is matched by reference, as both are set
        // in this fragment's views.
        if (v.getId() == R.id.btn_done) {
            JSONObject postData = new RequestParamsBuilder().build(null);
            JSONObject securityValidateInfo = new JSONObject();

            try {
                //校验短信验证码
                securityValidateInfo.put("validContent", smsCodeInput.getText().toString());
                // With protection only validContent is sent. Without it the item becomes
                // {validContent, phoneNo} under phoneMsgValidItem; businessType "activate" is
                // added in both cases.
                if (hadProtect) {
                    postData.put("protectSmsValidItem", securityValidateInfo);
                } else {
                    securityValidateInfo.put("phoneNo", phone);
                    postData.put("phoneMsgValidItem", securityValidateInfo);
                }
                postData.put("businessType", "activate");
            } catch (Exception e) {
                // Only logged; the validation request is still sent with what was built so far.
                EpayLog.error("EP0602", e);
            }
            HttpClient.requestWithLoading("security_validate.htm", postData, false, getActivity(), new BaseResult<Object>() {
                @Override
                public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
                    // Only the default handling runs, and the sheet stays open so the code can be
                    // entered again.
                    super.onUnhandledFail(fragmentActivity, responseResult);
                }

                @Override
                public final void success(FragmentActivity activity, Object o) {
                    // Activation is only started when hosted by ConfirmIDActivity; in any other
                    // host the sheet just closes. The call is made before dismissing, so
                    // getActivity is still attached when it is read.
                    if (getActivity() instanceof ConfirmIDActivity) {
                        ((ConfirmIDActivity) getActivity()).submitActivation();
                    }
                    dismissAllowingStateLoss();
                }
            });
        } else if (v == errorText) {
            //点我无法收到短信
            NoSmsFragment.getInstance(getString(R.string.epaysdk_acid_no_sms_tips, DeviceInfo.getServicePhone())).show(getFragmentManager(), "noSmsFragment");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the XML root are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.epaysdk_frag_conf_id_sms, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            buttonText = bundle.getString("btnString");
            hadProtect = bundle.getBoolean("hadProtect");
        }
        errorText = view.findViewById(R.id.tv_receiving_sms_error);
        smsCodeInput = view.findViewById(R.id.et_input_sms);
        smsButton = view.findViewById(R.id.btn_send_sms);
        hintView = view.findViewById(R.id.tv_hint);
        hintView.setVisibility(View.VISIBLE);
        doneButton = view.findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(buttonText)) {
            doneButton.setText(buttonText);
        } else {
            doneButton.setText("下一步");
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //顶栏
        FragmentTitleBar ftb = view.findViewById(R.id.ftb);
        // Closing only dismisses the sheet; no result is dispatched, and ConfirmIDActivity stays
        // open.
        ftb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        errorText.setOnClickListener(this);
        hintView.setText("短信验证码已发至：" + JsonUtil.maskPhone(phone));
        smsButton.setListener(this);
        // The countdown starts at once because ConfirmIDActivity has already sent the code before
        // opening this sheet.
        smsButton.startCountdown(false);
        new EditTextCollector(doneButton).addInput(smsCodeInput);
    }
}
