/*
 * Switches the pay flow's shared credentials to another account by registering the device again.
 * start reads the target's login token; without one it ends with FC0000 and nothing is touched.
 * With one, it puts new token credentials on the bus before DeviceRegister runs and keeps the old
 * ones. It restores them only on failure, so after a success the bus holds the target account.
 */
package com.netease.epay.sdk.switchaccount;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.register.DeviceRegister;

import org.json.JSONObject;

import app.controller.Controller;
import app.controller.ControllerResult;
import app.request.ResponseResult;

/**
 * The "switchAccount" controller (PayingActivity, AccountSwitchHelper, app/payflow/AccountSwitchCallback): pays with
 * another account of the user. With a target account and its login token (businessType 4) the flow's session is
 * registered again for that login (device_regist.htm with the reRegisterSalt of can_change_account.htm), and the
 * pay methods are then asked for the new account. Choosing an account that has no login here (businessType 0 and 3:
 * the sign-in of another account) is not in the tree: it ends unswitched and the pay goes on with the current one.
 */
public class SwitchAccountController extends BaseController {
    public final int businessType;
    public final JSONObject targetAccount;
    public final String reRegisterSalt;

    @Keep
    public SwitchAccountController(JSONObject params, Controller callback) {
        super(params, callback);
        businessType = params == null ? 0 : params.optInt("businessType");
        // optJSONObject gives null when the key is absent or not an object, which start treats as
        // having no token.
        targetAccount = params == null ? null : params.optJSONObject("targetAccount");
        reRegisterSalt = params == null ? null : params.optString("reRegisterSalt", null);
    }

    @Keep
    @Override
    public void start(Context context) {
        String token = targetAccount == null ? null : targetAccount.optString("loginToken", null);
        if (TextUtils.isEmpty(token)) {
            exitByCallback(new ControllerResult("FC0000", "未切换账号"));
            return;
        }
        final CustomerDataBus bus = getBus();
        UserCredentialsInternal target = new UserCredentialsInternal(UserCredentialsInternal.LoginType.TOKEN);
        // accountId comes back empty, not null, when the target omits it, since optString without
        // a fallback defaults to an empty string.
        target.loginId = targetAccount.optString("accountId");
        target.loginToken = token;
        final UserCredentialsInternal before = bus.userCredentials;
        // Swapped before registering; before is kept so a failed registration can put the previous
        // account back.
        bus.userCredentials = target;
        DeviceRegister register = new DeviceRegister(context, bus, new DeviceRegister.DeviceRegisterCallback() {
            @Override
            public void onSuccess() {
                exitByCallback(new ControllerResult("000000", null));
            }

            @Override
            public void onFailure(ResponseResult result) {
                // the pay goes on with the account it had
                bus.userCredentials = before;
                exitByCallback(new ControllerResult(result.operationResp, result.detailMsg));
            }
        });
        // silent and the salt are set before execute, the call that starts the registration.
        register.silent = true;
        register.reRegisterSalt = reRegisterSalt;
        register.execute();
    }
}
