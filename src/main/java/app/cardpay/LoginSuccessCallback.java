/*
 * Result callback that sets the static DeviceInfo.initialized flag on success and ignores the
 * response body.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import devicedata.DeviceInfo;

public final class LoginSuccessCallback extends BaseResult<Object> {
    @Override
    public final void success(FragmentActivity fragmentActivity, Object obj) {
        DeviceInfo.initialized = true;
    }
}
