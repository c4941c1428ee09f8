/*
 * Runs a fingerprint check as a risk challenge and, on success, hands an RSA-encrypted answer to
 * submitChallenge from the base fragment. onCreateView starts authentication and shows the
 * dialog-style layout only if authentication starts. Otherwise, and on back press, the switch
 * button or a key error, switchToPassword shows ShortPasswordFragment and cancels authentication.
 * The helper is kept in a field so that onDestroy can cancel any pending authentication.
 */
package risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerprintAuthenticator;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.risk.R;

import app.controller.ControllerRegistry;
import app.ui.MatchParentDialog;
import devicedata.DeviceInfo;

import org.json.JSONObject;

public class FingerprintVerifyFragment extends RiskBaseFragment implements View.OnClickListener, FingerprintAuthenticator.AuthResultListener, MatchParentDialog {
    /**
     * Assigned only in onCreateView, which is why onDestroy checks it for null before cancelling.
     */
    public FingerprintAuthenticator fingerprintHelper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View shortPwdContent = inflater.inflate(R.layout.epaysdk_frag_risk_fingerprint, null);
        ((FragmentTitleBar) shortPwdContent.findViewById(com.netease.epay.sdk.risk.R.id.ftb)).setCloseListener(new listeners.FingerprintCloseListener(this));
        ((Button) shortPwdContent.findViewById(R.id.bntSwitchPwd)).setOnClickListener(this);
        fingerprintHelper = new FingerprintAuthenticator(getActivity().getApplicationContext());
        fingerprintHelper.mode = 2;
        // The callback is set before startAuthentication so that results reach onSuccess and
        // onFinished.
        fingerprintHelper.callback = this;
        if (fingerprintHelper.startAuthentication()) {
            return new MockDialogFragmentLayout(getActivity(), shortPwdContent);
        } else {
            // fingerprint unavailable: fall back to the short password
            switchToPassword();
            // No view is returned here, because the password fragment is shown in its place.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        if (fingerprintHelper != null) {
            fingerprintHelper.cancelAuthentication();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        switchToPassword();
        // Back does not simply dismiss the check; it moves to the password challenge.
        return false;
    }

    @Override
    public void onSuccess(String s) {
        JSONObject jo = new JSONObject();
        JSONObject joPassword = new JSONObject();
        // The plaintext is the authenticator result followed by the current session id, so result
        // "abc" with session "S1" encrypts "abcS1". The ciphertext goes under
        // challengeInfo.payFingerPrint, and encryptType RSA2 is set at the top level.
        JsonUtil.put("payFingerPrint", com.netease.epay.brick.shareid.crypto.CryptoUtil.rsaEncrypt(DeviceInfo.getPublicKey(),
                new StringBuilder(s).append(ControllerRegistry.getCurrent().getBus().sessionId).toString().getBytes()), joPassword);
        JsonUtil.put("challengeInfo", joPassword, jo);
        JsonUtil.put("encryptType", "RSA2", jo);

        submitChallenge(jo);
    }


    @Override
    public void onFinished(boolean keyError) {
        // Only a key error falls back to the password; any other finish leaves this screen in
        // place.
        if (keyError)
            switchToPassword();
    }

    /**
     * Shared by back, the switch button, key errors and a failed start. It shows the password
     * fragment first and then cancels the helper.
     */
    public final void switchToPassword() {
        JsonUtil.showFragment(new ShortPasswordFragment(), getActivity());
        fingerprintHelper.cancelAuthentication();
    }

    @Override
    public void onClick(View v) {
        switchToPassword();
    }
}
