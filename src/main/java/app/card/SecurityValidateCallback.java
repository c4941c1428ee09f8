/*
 * After security_validate.htm accepts the identity, starts SMS verification on the forgot-password
 * activity as a full page with its own title, and gives the outcome to CardCallback, which goes on
 * to set the password.
 */
package app.card;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.flow.BaseResult;

import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.psw.find.ForgetPwdActivity;
import com.netease.epay.sdk.psw.find.IdentityVerifyFragment;

import org.json.JSONObject;

/**
 * security_validate.htm's answer to the name and ID number of IdentityVerifyFragment. Accepted, the SMS code sent to
 * the secure mobile is checked ("verifySms"), then the new password is set (CardCallback); refused, the server's
 * message is shown and the page stays.
 */
public final class SecurityValidateCallback extends BaseResult<Object> {
    public final IdentityVerifyFragment fragment;

    public SecurityValidateCallback(IdentityVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(FragmentActivity activity, Object data) {
        // The fragment's activity is used, not the one passed in; it must be a ForgetPwdActivity,
        // and a detached fragment (null) ends the flow without a message.
        ForgetPwdActivity forget = (ForgetPwdActivity) fragment.getActivity();
        if (forget == null) {
            return;
        }
        JSONObject params = new JSONObject();
        JsonUtil.put("isFullPage", true, params);
        JsonUtil.put("title", "忘记支付密码", params);
        ControllerRegistry.start("verifySms", forget, params, new CardCallback(forget));
    }
}
