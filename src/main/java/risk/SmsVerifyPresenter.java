/*
 * Requests the SMS challenge and submits the code the user enters, on behalf of a RiskVerifyHost.
 * The constructor reads the mobile and risk type from the host's arguments. sendSmsCode fires a
 * request with a loading indicator, and its result updates the host's SMS tip. submitSmsCode wraps
 * the code in challengeInfo and passes it to host.submitChallenge.
 */
package risk;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EpayLog;

import app.config.RequestParamsBuilder;
import app.flow.BaseResult;
import app.request.ResponseResult;
import devicedata.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsVerifyPresenter implements RiskVerifyHost.SmsChallengeCallback {
    public final RiskVerifyHost host;
    public final String mobile;
    public String riskType;

    public SmsVerifyPresenter(RiskVerifyHost host) {
        this.host = host;
        // When there are no arguments, riskType stays null, so submitSmsCode later uses the "sms"
        // key.
        if (host.getArguments() != null) {
            this.mobile = host.getArguments().getString("epaysdk_sms_mobile");
            this.riskType = host.getArguments().getString("epaysdk_sms_riskType");
        } else {
            this.mobile = DeviceInfo.orderNo;
        }
    }

    @Override
    public final void sendSmsCode() {
        final RequestParamsBuilder builder = new RequestParamsBuilder();
        builder.prepare();
        // The request runs against the host's activity, and its outcome goes to the callback field
        // below.
        HttpClient.requestWithLoading("get_risk_challenge_info.htm", builder.build(null), false, this.host.getActivity(), this.callback);
    }

    public final BaseResult callback = new BaseResult() {
        @Override
        public final void success(FragmentActivity activity, Object obj) {
            // On success, the tip names the mobile the code was sent to and passes true for both
            // flags. On failure it resets to the plain label with both flags false.
            SmsVerifyPresenter.this.host.updateSmsTip("已发送至:" + SmsVerifyPresenter.this.mobile, true, true);
        }

        @Override
        public boolean parseFailureBySelf(ResponseResult responseResult) {
            SmsVerifyPresenter.this.host.updateSmsTip("短信验证码", false, false);
            return false;
        }
    };

    @Override
    public final void submitSmsCode(String code) {
        String str = this.riskType;
        try {
            JSONObject data = new JSONObject();
            JSONObject challengeJo = new JSONObject();
            // without a risk type the code is sent under the "sms" key
            challengeJo.putOpt(TextUtils.isEmpty(str) ? "sms" : str, code);
            data.put("challengeInfo", challengeJo);
            this.host.submitChallenge(data);
        } catch (JSONException e) {
            // A JSON failure is only logged, and nothing is submitted.
            EpayLog.logException("EP0301_P", e);
        }
    }
}
