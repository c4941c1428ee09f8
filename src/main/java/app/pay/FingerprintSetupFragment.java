/*
 * Runs a fingerprint check in one of three modes chosen by the arguments. onStart builds an
 * authenticator, in decrypt mode to pay or with a new secret to open, and falls back through
 * onFinished(true) if the check cannot start. onSuccess either submits the secret as the pay
 * challenge, or stores an open request in SessionState and goes to the password page, or sends
 * open_fingerprint_pay.htm and tells every Callback page. Failures return to the password in the
 * pay flow and otherwise tell the Callback pages.
 */
package app.pay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import javax.crypto.Cipher;

import app.auth.AuthFlow;
import app.flow.BaseResult;
import app.request.ResponseResult;
import app.session.SessionState;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerprintAuthenticator;

/**
 * The fingerprint page. In the pay flow ("isSetFinger" given) it either pays with the fingerprint
 * or, when the user opens fingerprint pay with this payment, stores the fingerprint secret and goes
 * on to the password; after a payment (only "key" given) it opens fingerprint pay on the server and
 * tells the pages implementing Callback.
 */
public class FingerprintSetupFragment extends PayBaseFragment implements FingerprintAuthenticator.AuthResultListener {

    /** A page told the outcome of opening fingerprint pay after a payment. */
    public interface Callback {
        void onFingerprintResult(boolean failed);
    }

    public FingerprintAuthenticator authenticator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain centred prompt wrapped in the SDK's dialog-style layout.
        TextView tip = new TextView(getActivity());
        tip.setGravity(Gravity.CENTER);
        tip.setText("请验证指纹");
        return new MockDialogFragmentLayout(getActivity(), tip);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new authenticator is made on every onStart, and onStop cancels it, so leaving and
        // returning restarts the check.
        authenticator = new FingerprintAuthenticator(getActivity());
        authenticator.callback = this;
        if (isPayWithFinger()) {
            authenticator.mode = Cipher.DECRYPT_MODE;
        } else {
            authenticator.createSecret();
        }
        // A check that cannot start counts as a failure at once.
        if (!authenticator.startAuthentication()) {
            onFinished(true);
        }
    }

    @Override
    public void onStop() {
        if (authenticator != null) {
            authenticator.cancelAuthentication();
        }
        super.onStop();
    }

    /** In the pay flow without opening: the payment itself is made with the fingerprint. */
    public boolean isPayWithFinger() {
        Bundle args = getArguments();
        // isSetFinger false means pay with the fingerprint, true means open it during this
        // payment, and a missing key means opening it after a payment.
        return args != null && args.containsKey("isSetFinger") && !args.getBoolean("isSetFinger");
    }

    public boolean inPayFlow() {
        return getArguments() != null && getArguments().containsKey("isSetFinger");
    }

    @Override
    public void onSuccess(final String secret) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The public key comes from the "key" argument and may be null.
        final String key = getArguments() == null ? null : getArguments().getString("key");
        // The params are built only when getJson is called, so they carry the session that is
        // current at that time.
        AuthFlow.Callback open = new AuthFlow.Callback() {
            @Override
            public JSONObject getJson() {
                JSONObject json = new app.config.RequestParamsBuilder().build(null);
                JsonUtil.put("publicKey", key, json);
                JsonUtil.put("fingerprintSecret", secret, json);
                return json;
            }
        };
        if (isPayWithFinger()) {
            JSONObject auth = new JSONObject();
            JsonUtil.put("challengeType", "fingerprintPay", auth);
            JsonUtil.put("fingerprintSecret", secret, auth);
            // The payment is verified with the fingerprint secret in place of the password.
            submitVerify(auth);
        } else if (inPayFlow()) {
            // opened with this payment: the server opens it after the pay succeeds
            SessionState.authCallback = open;
            // The page closes before the password page is shown, so the two do not stack.
            dismissAllowingStateLoss();
            JsonUtil.showFragment(new ShortPwdFragment(), activity);
        } else {
            HttpClient.requestWithData("open_fingerprint_pay.htm", open, false, activity, new BaseResult<Object>() {
                @Override
                public void success(FragmentActivity context, Object result) {
                    tellHosts(context, false);
                }

                @Override
                public boolean parseFailureBySelf(ResponseResult result) {
                    // A failed open clears the stored fingerprint data and tells the Callback
                    // pages that it failed.
                    FingerprintAuthenticator.clearSavedData(activity);
                    tellHosts(activity, true);
                    return false;
                }
            }, 1);
            // Closes at once; the result reaches the pages through tellHosts, not through this
            // page.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onFinished(boolean fails) {
        // Only failures are handled here; successes arrive through onSuccess.
        if (!fails) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dismissAllowingStateLoss();
        if (inPayFlow()) {
            // the password stays the way to pay
            JsonUtil.showFragment(new ShortPwdFragment(), activity);
        } else {
            tellHosts(activity, true);
        }
    }

    /**
     * Notifies every fragment of the activity that implements Callback; a null activity notifies
     * no one.
     */
    public static void tellHosts(FragmentActivity activity, boolean failed) {
        if (activity == null) {
            return;
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Callback) {
                ((Callback) f).onFingerprintResult(failed);
            }
        }
    }
}
