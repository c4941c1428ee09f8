/*
 * Verification hints for the quick-pay risk SMS: the send request is the common base params tagged
 * with this SMS type and the quickPayId from the fragment arguments, and the entered code is
 * wrapped under protectSmsValidItem with the same type.
 */
package pay.sms;

import app.config.RequestParamsBuilder;

import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.sms.VerifyCodeHints;

import epay.verify.SmsVerifyFragment;

import org.json.JSONObject;

public final class QuickPayRiskSms extends VerifyCodeHints {
    public final String quickPayId;

    public QuickPayRiskSms(SmsVerifyFragment fragment) {
        super(fragment);
        // Read once in the constructor, so the fragment must already hold its arguments, or
        // getArguments returning null throws here.
        this.quickPayId = fragment.getArguments().getString("quickPayId");
    }

    @Override
    public final JSONObject buildSmsRequest() {
        JSONObject requestParams = new RequestParamsBuilder().build(null);
        JsonUtil.put("smsType", "QUICK_PAY_RISK_SMS", requestParams);
        JsonUtil.put("quickPayId", quickPayId, requestParams);
        return requestParams;
    }

    @Override
    public final JSONObject buildValidContentJson(String validContent) {
        // putOpt 的受检异常原样抛出，不改变方法签名
        try {
            JSONObject requestParams = new JSONObject();
            JSONObject valid = new JSONObject();
            valid.putOpt("validContent", validContent);
            valid.putOpt("type", "QUICK_PAY_RISK_SMS");
            requestParams.putOpt("protectSmsValidItem", valid);
            return requestParams;
        } catch (Throwable t) {
            // sneakyThrow never returns, and the leading throw tells the compiler this path ends.
            throw sneakyThrow(t);
        }
    }

    // 以未检查方式重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable leaves unwrapped.
        throw (T) thrown;
    }
}
