/*
 * Handles the SMS page of adding a card on state kept in AddCardBaseController: the card number,
 * phone, holder details, and the quickPayId and smsAttach of the last code sent.
 * sendVerificationCode asks for a code and replaces quickPayId and smsAttach from its answer;
 * handleInput sends the typed code with those same values to bind the card. So the code must come
 * from the latest successful send.
 */
package app.addcard;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.PageActionCallback;

import org.json.JSONObject;

import addcard.AddCardSmsFragment;
import app.config.RequestParamsBuilder;
import app.flow.BaseResult;
import model.QuickPayResult;
import ui.ToastUtil;

/**
 * The add-card SMS step (biz mode 2): the code the bank sent binds the card (sign_card.htm, with the
 * quick pay id and token of send_sign_authcode.htm); the bound card goes to the activity
 * (PageActionCallback.onPwdEntered), which ends the card flow.
 */
public class AddCardSmsController extends AddCardBaseController {

    public AddCardSmsController(AddCardSmsFragment host) {
        super(host);
    }

    @Override
    public void onUpgradeCheck() {
        // Here the upgrade check only shows the host's top guide.
        host.showTopGuide();
    }

    @Override
    public void handleInput(String smsCode) {
        host.trackEvent("codeInput", "nextButton", "click", null);
        // An empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(activity, "请输入短信验证码");
            return;
        }
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("quickPayId", quickPayId, params);
        JsonUtil.put("authCode", smsCode, params);
        JsonUtil.put("attach", smsAttach, params);
        JsonUtil.put("bankId", bankId, params);
        HttpClient.requestWithLoading("sign_card.htm", params, false, activity, new BaseResult<QuickPayResult>() {
            @Override
            public void success(FragmentActivity context, QuickPayResult result) {
                // The server's quickPayId is used when present and non-empty; a null answer or an
                // empty id keeps the one from the last send.
                String boundId = result != null && !TextUtils.isEmpty(result.quickPayId) ? result.quickPayId : quickPayId;
                // An activity that doesn't implement PageActionCallback gets nothing, and the flow
                // does not move on.
                if (activity instanceof PageActionCallback) {
                    ((PageActionCallback) activity).onPwdEntered(boundId);
                }
            }
        });
    }

    /** Asks the bank for a new code for the same card and mobile (send_sign_authcode.htm). */
    @Override
    public void sendVerificationCode() {
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("cardNo", cardNumber, params);
        JsonUtil.put("mobilePhone", phone, params);
        JsonUtil.put("cardAccountName", accountName, params);
        JsonUtil.put("certNo", certNum, params);
        // A blank creditExpire sends neither validDate nor cvv2.
        if (!TextUtils.isEmpty(creditExpire)) {
            JsonUtil.put("validDate", creditExpire, params);
            JsonUtil.put("cvv2", cvv2, params);
        }
        JsonUtil.put("bankId", bankId, params);
        JsonUtil.put("setedShortPwd", true, params);
        JsonUtil.put("phoneType", phoneType, params);
        JsonUtil.put("prefillQuickPayId", quickPayIdMobile, params);
        HttpClient.requestWithLoading("send_sign_authcode.htm", params, false, activity, new BaseResult<QuickPayResult>() {
            @Override
            public void success(FragmentActivity context, QuickPayResult result) {
                // A null answer keeps the previous id and attach for handleInput.
                if (result != null) {
                    quickPayId = result.quickPayId;
                    smsAttach = result.attach;
                }
            }
        });
    }
}
