/*
 * Handles the cookie request during device registration. On success it copies the cookie and its
 * type into the shared credentials. On both success and failure it gives the controller result
 * "000000" when shouldNotify is set. Failures are marked handled, so default failure handling
 * never runs.
 */
package register;

import androidx.fragment.app.FragmentActivity;

import app.config.CookieInfo;
import app.request.ResponseResult;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.register.DeviceRegisterController;

import app.flow.BaseResult;

public final class CookieCallback extends BaseResult {
    public final DeviceRegisterController controller;
    public final UserCredentialsInternal credentials;

    public CookieCallback(DeviceRegisterController registerController, UserCredentialsInternal userCredentialsInternal) {
        this.controller = registerController;
        this.credentials = userCredentialsInternal;
    }

    @Override
    public final boolean parseFailureBySelf(ResponseResult responseResult) {
        DeviceRegisterController controller = this.controller;
        if (controller.shouldNotify) {
            // The controller gets the same result on failure as on success, whether or not a
            // cookie was obtained.
            controller.notifyResult(new ResponseResult<>("000000", ""));
        }
        return true;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        CookieInfo cookieInfo = (CookieInfo) obj;
        UserCredentialsInternal credentials = this.credentials;
        credentials.cookie = cookieInfo.cookie;
        credentials.cookieType = cookieInfo.cookieType;
        DeviceRegisterController controller = this.controller;
        if (controller.shouldNotify) {
            controller.notifyResult(new ResponseResult<>("000000", ""));
        }
    }
}
