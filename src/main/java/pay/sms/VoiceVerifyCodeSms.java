/*
 * Verification hints for a voice code: the send request is the common base params with smsType
 * MOBILE_VVC and no extra id, the button and prompt texts come from the fragment's string
 * resources, and the entered code is placed under phoneVVCValidItem.
 */
package pay.sms;

import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.R;
import com.netease.epay.sdk.sms.VerifyCodeHints;

import epay.verify.SmsVerifyFragment;

import org.json.JSONObject;

public class VoiceVerifyCodeSms extends VerifyCodeHints{
    public VoiceVerifyCodeSms(SmsVerifyFragment fragment) {
        super(fragment);
    }

    @Override
    public JSONObject buildSmsRequest() {
        JSONObject requestParams = new RequestParamsBuilder().build(null);
        JsonUtil.put("smsType", "MOBILE_VVC", requestParams);
        return requestParams;
    }

    public final String getSendButtonText() {
        return fragment.getString(R.string.epaysdk_voice_verify_code);
    }

    @Override
    public final String getSentText() {
        // The sent and will-send prompts are identical, both formatting the mobile value into one
        // resource.
        return fragment.getString(R.string.epaysdk_ne_freephone_call_xx, mobile);
    }

    @Override
    public final String getWillSendText() {
        return fragment.getString(R.string.epaysdk_ne_freephone_call_xx, mobile);
    }

    @Override
    public JSONObject buildValidContentJson(String validContent) {
        // putOpt 的受检异常原样抛出，不改变方法签名
        try {
            JSONObject requestParams = new JSONObject();
            JSONObject valid = new JSONObject();
            // Unlike the quick-pay risk variant, no type field is added beside the code.
            valid.putOpt("validContent", validContent);
            requestParams.putOpt("phoneVVCValidItem", valid);
            return requestParams;
        } catch (Throwable t) {
            // sneakyThrow never returns normally, so the leading throw only satisfies the compiler
            // that this path ends.
            throw sneakyThrow(t);
        }
    }

    // 以未检查方式重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is rethrown as it is, without
        // wrapping.
        throw (T) thrown;
    }
}
