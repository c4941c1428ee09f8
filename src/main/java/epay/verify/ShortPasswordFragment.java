/*
 * Grid password page: the GridPasswordView reports each change to inputListener, and only an entry
 * flagged as finished is encrypted with the registry key and passed to the base class's policy.
 * Each stage is reported to the tracker with the current bizType: entering in onCreate, finishing
 * input and tapping forgot-password. The forgot link starts the resetPwd flow, and the view is
 * returned wrapped in a MockDialogFragmentLayout.
 */
package epay.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callback.ResetPwdCallback;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.psw.R;
import com.netease.epay.sdk.psw.verifypwd.VerifyPwdActivity;

import app.controller.ControllerRegistry;

import devicedata.SceneConfig;

import java.util.HashMap;

import numpad.DesCrypto;

import verify.FaceVerifyParams;

import app.track.DataTracker;

import app.ui.MatchParentDialog;

public class ShortPasswordFragment extends BaseVerifyFragment implements MatchParentDialog, View.OnClickListener {
    public static final int defaultMode = 0;
    /**
     * Null until onCreateView runs; clearInput relies on it being set.
     */
    public GridPasswordView pwdGrid = null;
    public TextView tipsView;
    /**
     * Ignores changes while z is false; when z is true it tracks inputFinished and then submits
     * the entry.
     */
    public final DesCrypto inputListener = new DesCrypto() {
        @Override
        public final void onInput(String str, boolean z) {
            if (z) {
                ShortPasswordFragment.this.trackEvent("inputFinished");
                // The entry is encrypted under the registry's key before it is passed on.
                String encrypted = EncryptUtil.encryptToHex(str, ControllerRegistry.getKey());
                BaseVerifyFragment.ResultCallback resultCallback2 = ShortPasswordFragment.this.listener;
                if (resultCallback2 != null) {
                    resultCallback2.onResult(encrypted);
                }
            }
        }
    };

    @Override
    public final void clearInput() {
        this.pwdGrid.clearPassword();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.epaysdk_frag_wallet_check_shorty;
    }

    /**
     * Each event carries the SceneConfig bizType and is filed under validateShortPassword for both
     * of the tracker's name arguments.
     */
    public final void trackEvent(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bizType", SceneConfig.bizType.getParams(false));
        DataTracker.report(str, "validateShortPassword", "validateShortPassword", hashMap);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.tvForgetPwd) {
            trackEvent("findPasswordButtonClicked");
            ControllerRegistry.launch("resetPwd", getActivity(), FaceVerifyParams.buildParams(), new ResetPwdCallback((VerifyPwdActivity) getActivity()));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracks "enter" once per fragment creation, before any view exists.
        trackEvent("enter");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.pwdGrid = (GridPasswordView) onCreateView.findViewById(R.id.et_payshorty_pwd);
        this.tipsView = (TextView) onCreateView.findViewById(R.id.tv);
        // The grid reports changes to inputListener from this point on.
        this.pwdGrid.setOnPasswordChangedListener(this.inputListener);
        // pwdGrid.showKeyboardDelayed() runs only in portrait, as on the other password pages.
        if (!DensityUtil.isLandscape(getResources())) {
            this.pwdGrid.showKeyboardDelayed();
        }
        // Arguments must be present or this call fails; a non-empty tips string replaces the text
        // of tipsView.
        String string = getArguments().getString("tips");
        if (!TextUtils.isEmpty(string)) {
            this.tipsView.setText(string);
        }
        ((TextView) onCreateView.findViewById(R.id.tvForgetPwd)).setOnClickListener(this);
        return new MockDialogFragmentLayout(getActivity(), onCreateView);
    }
}
