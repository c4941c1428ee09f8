/*
 * Supplies the hint and message texts for an SmsVerifyFragment and the BaseResult for its
 * send-code request. The constructor reads mobile, uuid and title from the fragment's arguments.
 * The callback then rewrites the fragment's input hint and message text. On failure it uses the
 * "will send" text and resets the send button; on success it uses the "sent" text and opens the
 * keyboard on the code input.
 */
package com.netease.epay.sdk.sms;

import androidx.fragment.app.FragmentActivity;

import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.R;

import org.json.JSONObject;

import app.model.SmsSendResponse;

import app.flow.BaseResult;
import app.request.ResponseResult;
import epay.verify.SmsVerifyFragment;

public class VerifyCodeHints implements SmsVerifyFragment.TitleArgProvider {
    public final SmsVerifyFragment fragment;
    public final BaseResult callback = new BaseResult() {
        @Override
        public boolean parseFailureBySelf(ResponseResult responseResult) {
            // When the fragment is null or detached, no view is touched and true is returned;
            // otherwise the views are updated and false is returned.
            if (fragment == null || fragment.isDetached()) return true;
            String fHint = getTitleValue();
            String fContent = getWillSendText();
            fragment.codeInput.setHint(fHint);
            fragment.hintText.setText(fContent);
            if (fragment.sendButton != null) {
                fragment.sendButton.reset();
            }
            return false;
        }

        @Override
        public void success(FragmentActivity fragmentActivity, Object o) {
            SmsSendResponse response = (SmsSendResponse) o;
            // The response is cast before this check, so a non-SmsSendResponse object fails even
            // when the fragment is gone.
            if (fragment == null || fragment.isDetached()) return;
            String fHint = getTitleValue();
            String fContent = getSentText();
            fragment.codeInput.setHint(fHint);
            fragment.hintText.setText(fContent);
            SdkFragment.showKeyboard(fragment.codeInput);
        }
    };
    public final String mobile;

    public String title = null;
    public String uuid;

    public VerifyCodeHints(SmsVerifyFragment fragment) {
        this.fragment = fragment;
        // getArguments() must be non-null here. A missing "mobile" leaves null, which string
        // concatenation later shows as "null" in both texts.
        mobile = fragment.getArguments().getString("mobile");
        if (fragment.getArguments().containsKey("uuid")) {
            uuid = (String) fragment.getArguments().get("uuid");
        }
        if (fragment.getArguments().containsKey("title")) {
            title = (String) fragment.getArguments().get("title");
        }
    }

    /**
     * Example: "1234" yields {"protectSmsValidItem":{"validContent":"1234"}}.
     */
    public JSONObject buildValidContentJson(String validContent) {
        JSONObject paramsContent = new JSONObject();
        JSONObject item = new JSONObject();
        JsonUtil.put("validContent", validContent, item);
        JsonUtil.put("protectSmsValidItem", item, paramsContent);
        return paramsContent;
    }

    @Override
    public String getTitleValue() {
        // Always returns the fixed verify-code resource string, independent of the title argument.
        return fragment.getString(R.string.epaysdk_sms_verify_code);
    }

    public JSONObject buildSmsRequest() {
        JSONObject paramsContent = new RequestParamsBuilder().build(null);
        // Adds smsType "MOBILE_SMS" on top of the common request params.
        JsonUtil.put("smsType", "MOBILE_SMS", paramsContent);
        return paramsContent;
    }

    public String getWillSendText() {
        // The mobile is appended directly after the resource text, with nothing inserted between
        // them.
        return fragment.getString(R.string.epaysdk_vcode_will_wend2_) + mobile;
    }

    public String getSentText() {
        return fragment.getString(R.string.epaysdk_vcode_sent2_phone_) + mobile;
    }
}
