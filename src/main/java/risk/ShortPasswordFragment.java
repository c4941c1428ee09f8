/*
 * Collects the short payment password on a grid input and submits it in encrypted form as the risk
 * challenge answer once the grid reports the entry finished. onCreateView attaches the listener,
 * the close handler and the forgot-password link. The view is built only after authentication
 * starts, so the grid is ready for input. Back clears the grid. The forgot-password link launches
 * the resetPwd controller, and that controller's result also clears the grid so the user starts
 * from empty.
 */
package risk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.CryptoUtil;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.risk.R;

import app.ui.MatchParentDialog;
import verify.FaceVerifyParams;
import numpad.DesCrypto;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import org.json.JSONObject;

public class ShortPasswordFragment extends RiskBaseFragment implements MatchParentDialog, View.OnClickListener {
    public final DesCrypto passwordListener = new DesCrypto() {
        @Override
        public void onInput(String password, boolean finished) {
            // The input event is tracked only when the length is exactly one, so it logs once per
            // fresh entry rather than once per digit. Because the grid is cleared after back or a
            // reset, a retry logs again.
            if (password != null && password.length() == 1) {
                trackEvent(null, "payPasswordInput", "input", null);
            }
            if (finished) {
                JSONObject jo = new JSONObject();
                JSONObject joPassword = new JSONObject();
                // The password is encrypted with the current controller and nested as
                // challengeInfo.payShortPassword. Unlike the fingerprint path, no encryptType is
                // added.
                JsonUtil.put("payShortPassword", CryptoUtil.encryptPassword(password, ControllerRegistry.getCurrent()), joPassword);
                JsonUtil.put("challengeInfo", joPassword, jo);
                submitChallenge(jo);
            }
        }

    };
    public GridPasswordView pwdInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View shortPwdContent = inflater.inflate(R.layout.epaysdk_frag_risk_short_pwd, null);

        ((FragmentTitleBar) shortPwdContent.findViewById(com.netease.epay.sdk.risk.R.id.ftb)).setCloseListener(new listeners.ShortPasswordCloseListener(this));
        pwdInput = shortPwdContent.findViewById(R.id.et_payshorty_pwd);
        pwdInput.setOnPasswordChangedListener(passwordListener);
        // The keyboard opens automatically only in portrait.
        if (!DensityUtil.isLandscape(getResources()))
            pwdInput.showKeyboardDelayed();

        TextView tvForgetPwd = shortPwdContent.findViewById(R.id.tvForgetPwd);
        tvForgetPwd.setOnClickListener(this);
        return new MockDialogFragmentLayout(getActivity(), shortPwdContent);
    }

    @Override
    public boolean onBackPressed() {
        // Discards any partially typed password.
        pwdInput.clearPassword();
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvForgetPwd) {
            trackEvent(null, "passwordForget", "click", null);
            // FaceVerifyParams.buildParams supplies the launch parameters. Whatever the reset
            // result is, the grid is cleared afterwards.
            ControllerRegistry.launch("resetPwd", getActivity(), FaceVerifyParams.buildParams(), new Controller() {
                @Override
                public void handle(ControllerResult result) {
                    pwdInput.clearPassword();
                }
            });
        }
    }

}
