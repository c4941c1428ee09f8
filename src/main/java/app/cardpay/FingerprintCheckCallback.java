/*
 * Handles the reply of a fingerprint check. On failure it wipes the saved fingerprint data. On
 * either outcome it clears SessionState.authCallback and runs the follow-up task, so the pay flow
 * continues either way.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.request.ResponseResult;
import app.session.SessionState;

import com.netease.epay.sdk.base.util.fingerprint.FingerprintAuthenticator;

public final class FingerprintCheckCallback extends BaseResult<Object> {

    public final FragmentActivity activity;
    public final Runnable onDone;

    public FingerprintCheckCallback(FragmentActivity activity, SetPwdRunnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public boolean parseFailureBySelf(ResponseResult result) {
        FingerprintAuthenticator.clearSavedData(activity);
        SessionState.authCallback = null;
        // onDone may be null, in which case only the cleanup happens.
        if (onDone != null) {
            onDone.run();
        }
        return true;
    }

    @Override
    public void success(FragmentActivity activity, Object response) {
        SessionState.authCallback = null;
        if (onDone != null) {
            onDone.run();
        }
    }
}
