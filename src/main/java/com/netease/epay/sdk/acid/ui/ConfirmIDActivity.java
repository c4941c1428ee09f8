/*
 * Collects a name, an ID number and a phone number, then follows one of two request chains. With a
 * valid risk SMS credential, Next goes straight to submitActivation. Without one, it sends an SMS
 * code first and then shows ConfirmSmsFragment, which validates the code and calls back into
 * submitActivation. submitActivation posts the encrypted name and ID number with the controller's
 * uuid. When that succeeds it posts dwspDecode as the short payment password, and either outcome
 * of that second request dispatches "000000" to the confirmID controller. Back dispatches "FC0000"
 * instead.
 */
package com.netease.epay.sdk.acid.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.acid.ConfirmIdController;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.brick.shareid.crypto.Base64Codec;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.base.view.TipsView;
import com.netease.epay.sdk.psw.R;

import devicedata.DeviceInfo;
import devicedata.SceneConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.ResponseResult;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import app.track.DataTracker;
import ui.ToastUtil;

import belvaren.ActivityLauncher;

import result.PayResult;

//身份确认页：填写姓名、身份证号和手机号
public class ConfirmIDActivity extends SdkActivity {

    public static final int successCode = 0;

    public EditText nameInput;
    public ContentWithSpaceEditText identityInput;
    public ContentWithSpaceEditText phoneInput;
    public Button nextButton;
    public TextView agreementView;
    public CheckBox agreeCheckBox;
    /**
     * From the server_url extra, and opened as the agreement page when the agreement text is
     * tapped.
     */
    public String serverUrl;
    /**
     * From the phone extra; when it is non-empty it is prefilled and locked in phoneInput.
     */
    public String phone;
    /**
     * Not used on this page; forwarded to ConfirmSmsFragment, where it picks the key the SMS code
     * is posted under.
     */
    public boolean hadProtect;
    /**
     * Copied from the confirmID controller in initPage and sent with the activation request; it
     * stays null when no controller is registered.
     */
    public String uuid;
    public String buttonText;
    /**
     * Posted as shortPayPwd, but only after activation succeeds.
     */
    public String dwspDecode;
    /**
     * Chooses whether Next submits activation directly or sends an SMS code first; it is false
     * when the extra is absent.
     */
    public boolean hasValidRiskSms;

    /**
     * One listener serves both the agreement text and Next; onClick tells them apart by reference.
     */
    public final ClickListener clickListener = new ClickListener();

    /**
     * When no controller is registered under "confirmID", nothing is done with the result and this
     * page stays open.
     */
    public static void dispatchResult(PayResult payResult) {
        ConfirmIdController controller = (ConfirmIdController) ControllerRegistry.getController("confirmID");
        if (controller != null) {
            controller.deal(payResult);
        }
    }

    @Override
    public void back(View v) {
        DataTracker.reportThreeFactor("backButtonClicked", SceneConfig.bizType.getParams(false));
        super.back(v);
        // super.back runs first; deal then finishes this activity only if it is not already
        // finishing.
        dispatchResult(new PayResult(this, "FC0000", "用户手动退出该业务"));
    }

    @Override
    public final void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_conf_id);

        // 设置带logo的页面背景
        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.epaysdk_actv_bg_withlogo));
            rootView.setContentDescription("epaysdk_bg|GradientDrawable");
        }

        nameInput = findViewById(R.id.etName);
        identityInput = findViewById(R.id.etIdentity);
        phoneInput = findViewById(R.id.etPhone);
        nextButton = findViewById(R.id.btnNext);
        agreementView = findViewById(R.id.tvAgreement);
        agreeCheckBox = findViewById(R.id.cb_addcard_agree_pact);
        //点击监听
        agreementView.setOnClickListener(clickListener);
        // Parameters are left, top, right, bottom, so the cleanup icon goes at the right end and 0
        // leaves the other sides empty.
        identityInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
        nameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_cleanup, 0);
        nextButton.setOnClickListener(clickListener);
        //从intent获取数据
        if (getIntent() != null) {
            this.phone = getIntent().getStringExtra("phone");
            this.serverUrl = getIntent().getStringExtra("server_url");
            this.dwspDecode = getIntent().getStringExtra("dwspDecode");
            this.hadProtect = getIntent().getBooleanExtra("hadProtect", false);
            this.hasValidRiskSms = getIntent().getBooleanExtra("hasValidRiskSms", false);
        }
        // A phone passed in is shown and locked, so the SMS goes to that number rather than one
        // the user types.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setEnabled(false);
        }
        TipsView tipsView = findViewById(R.id.ivTips);
        // The tips text differs depending on whether a phone number was supplied, using the same
        // title string in both cases.
        if (TextUtils.isEmpty(phone)) {
            tipsView.setContent(getString(R.string.epaysdk_phone), getString(R.string.epaysdk_acid_phone_tips_nop));
        } else {
            tipsView.setContent(getString(R.string.epaysdk_phone), getString(R.string.epaysdk_acid_phone_tips_hasp));
        }
        //勾选协议后才可点击下一步
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });
        // The listener is attached before this call so that checking the box here enables Next. If
        // the box already has the requested state, no callback fires and Next keeps the state it
        // has from the layout.
        agreeCheckBox.setChecked(DeviceInfo.agreementChecked);

        if (ControllerRegistry.getController("confirmID") != null) {
            uuid = ((ConfirmIdController) ControllerRegistry.getController("confirmID")).uuid;
           // The assignment inside the condition keeps the controller's buttonText even when it is
           // empty, because SendSmsCallback forwards it as btnString. It relabels Next only with a
           // risk SMS credential; otherwise Next leads to the SMS step, whose done button uses the
           // text instead.
           if (!TextUtils.isEmpty(buttonText = ((ConfirmIdController) ControllerRegistry.getController("confirmID")).buttonText)) {
                if (hasValidRiskSms){
                    nextButton.setText(buttonText);
                }
            }
        }

        DataTracker.reportThreeFactor("enter", SceneConfig.bizType.getParams(false));
    }

    //向后台提交加密的姓名和身份证号码
    public final void submitActivation() {
        RequestParamsBuilder builder = new RequestParamsBuilder();
        builder.prepare();
        JSONObject postData = builder.build(null);
        JSONObject identityInfo = new JSONObject();
        try {
            //获取加密key
            String rnsKey = CryptoUtil.deriveKey(ControllerRegistry.getSession());
            //加密姓名
            byte[] nameEncryBytes = EncryptUtil.encrypt(nameInput.getText().toString(), rnsKey);
            // The encrypted bytes are Base64-encoded over their full length so they can travel as
            // JSON strings; both fields use the same session-derived key.
            String nameEncry = Base64Codec.encode(nameEncryBytes, nameEncryBytes.length);
            identityInfo.put("realNameEncrypt", nameEncry);
            //加密身份证号码
            byte[] identityEncryBytes = EncryptUtil.encrypt(identityInput.getTextWithoutSpace(), rnsKey);
            String identityFactorEncry = Base64Codec.encode(identityEncryBytes, identityEncryBytes.length);
            identityInfo.put("identityNoEncrypt", identityFactorEncry);
            postData.put("activateInfo", identityInfo);
            postData.put("uuid", uuid);
        } catch (Exception e) {
            // A failure in key derivation, encryption or JSON building is only logged. The request
            // below is still sent with whatever postData holds at that point.
            EpayLog.error("EP0601_P", e);
        }
        // No result is dispatched on failure, so the user stays on this page and can try again.
        HttpClient.requestWithLoading("real_name_activate.htm", postData, false, ConfirmIDActivity.this, new BaseResult<Object>() {
            @Override
            public final boolean parseFailureBySelf(ResponseResult responseResult) {
                String errorDesc = null;
                if (responseResult != null) {
                    errorDesc = responseResult.detailMsg;
                }
                // detailMsg fills both errordesc and resultdesc. For example, a detailMsg of "x"
                // reports {result=fail, errordesc=x, resultdesc=x}, and with no response or no
                // message only result=fail is sent.
                HashMap<String, String> map = new HashMap<>(java.util.Collections.singletonMap("result", "fail"));
                if (errorDesc != null) {
                    map.put("errordesc", errorDesc);
                    map.put("resultdesc", errorDesc);
                }
                DataTracker.report("threeFactorResult", "threeFactor", "threeFactorCertificate", map);
                // Returns the default decision, so this override adds tracking without changing
                // how the failure is handled.
                return super.parseFailureBySelf(responseResult);
            }

            @Override
            public final void success(FragmentActivity activity, Object o) {
                JSONObject postData = new RequestParamsBuilder().build(null);
                JsonUtil.put("shortPayPwd", dwspDecode, postData);
                // The encode factor comes from the same session used to derive the activation key.
                JsonUtil.put("shortPwdEncodeFactor", JsonUtil.getEncodeFactor(ControllerRegistry.getSession()), postData);
                HttpClient.requestWithLoading("set_short_pay_pwd.htm", postData, false, ConfirmIDActivity.this,
                        new BaseResult<Object>() {
                            @Override
                            public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
                                super.onUnhandledFail(fragmentActivity, responseResult);
                                // Failure of the short password step still ends the flow with
                                // "000000" after the default failure handling, so both outcomes
                                // close the business the same way.
                                PayResult payResult = new PayResult(fragmentActivity, "000000", "");
                                ConfirmIDActivity.dispatchResult(payResult);
                            }

                            @Override
                            public final void success(FragmentActivity fragmentActivity, Object o) {
                                PayResult payResult = new PayResult(fragmentActivity, "000000", "");
                                ConfirmIDActivity.dispatchResult(payResult);
                            }
                        });
                //埋点
                HashMap<String, String> map = new HashMap<>();
                map.put("result", "success");
                DataTracker.report("threeFactorResult", "threeFactor", "threeFactorCertificate", map);
            }
        });
    }

    public final class ClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v == agreementView) {
                //点击文字协议
                ActivityLauncher.openAgreement(ConfirmIDActivity.this, "示例支付服务协议", serverUrl);
            } else if (v == nextButton) {
                //点击下一步按钮
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    // Fields are checked in the order name, ID number, phone, and only for
                    // emptiness. The first empty field shows its message and ends the click with
                    // nothing sent.
                    ToastUtil.show(ConfirmIDActivity.this, "请填写本人姓名");
                    return;
                }
                if (TextUtils.isEmpty(identityInput.getTextWithoutSpace())) {
                    ToastUtil.show(ConfirmIDActivity.this, "请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(phoneInput.getTextWithoutSpace())) {
                    ToastUtil.show(ConfirmIDActivity.this, "请输入手机号");
                    return;
                }
                // Tracked only after all three fields are non-empty.
                DataTracker.reportThreeFactor("nextButtonClicked", SceneConfig.bizType.getParams(false));

                if (hasValidRiskSms) {
                    //已有风控短信凭证，直接提交实名信息
                    submitActivation();
                } else {
                    //无风控凭证，先发短信
                    JSONObject postData = new RequestParamsBuilder().build(null);
                    // Only this no-credential branch sends the typed phone number; the activation
                    // request itself carries no phone.
                    JsonUtil.put("phoneNo", phoneInput.getTextWithoutSpace(), postData);
                    HttpClient.requestWithLoading("send_phone_auth_code.htm", postData, false, ConfirmIDActivity.this, new SendSmsCallback());
                }
            }
        }

        /**
         * Runs only when the code was sent; a failure falls to BaseResult's default handling and
         * no fragment opens. ConfirmSmsFragment.onCreateView reads the bundle back under the same
         * keys.
         */
        public final class SendSmsCallback extends BaseResult<Object> {
            @Override
            public final void success(FragmentActivity activity, Object o) {
                ConfirmSmsFragment frag = new ConfirmSmsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("phone", phoneInput.getTextWithoutSpace());
                bundle.putString("btnString", buttonText);
                bundle.putBoolean("hadProtect", hadProtect);
                frag.setArguments(bundle);
                JsonUtil.showFragment(frag, ConfirmIDActivity.this);
            }
        }
    }
}
