/*
 * Runs the short-password step of a payment. A grid password field collects the digits, and once
 * entry is complete the code submits an encrypted verify request through the ModelWrapper
 * presenter. onCreateView builds the view, attaches the input listener and creates that presenter.
 * The forgot-password link starts the reset flow and reopens the paying screen on success. A
 * configuration change rebuilds the keyboard popup.
 */
package app.pay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cardpay.ModelWrapper;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import app.session.SessionState;

import app.ui.SmsVerifyView;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.base_pay.PayConstants;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import devicedata.DeviceConstants;

import ui.ToastUtil;

import verify.FaceVerifyParams;

import numpad.DesCrypto;
import numpad.PasswordPopup;

import app.model.CardBase;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortPwdFragment extends PayBaseFragment implements SmsVerifyView {
    public GridPasswordView pwdView;
    public ModelWrapper presenter2;
    /**
     * Listener on the password grid: it reports the first non-empty input once and submits when
     * the grid signals that entry is complete.
     */
    public final DesCrypto pwdChangedListener = new DesCrypto() {
        // Held by the listener itself, so the input event is reported at most once per fragment
        // instance; clearing the grid does not reset it.
        public boolean firstInput = true;

        @Override
        public void onInput(String str, boolean z) {
            String str2;
            String str3;
            if (this.firstInput && !TextUtils.isEmpty(str)) {
                this.firstInput = false;
                ShortPwdFragment.this.reportEvent(null, "verifyNameInput", "input", null);
            }
            // Password fully entered: submit the encrypted short password
            if (z) {
                ModelWrapper modelWrapper = ShortPwdFragment.this.presenter2;
                // presenter2 is assigned only in onCreateView; if entry completes without it, the
                // code logs an event, shows a toast and submits nothing.
                if (modelWrapper == null) {
                    EpayLog.logEvent("EP1943_P");
                    ToastUtil.show(ShortPwdFragment.this.getActivity(), "出错了");
                    return;
                }
                // Picks one discount type by priority: red paper first, then voucher, then
                // promotion. For example, with both a voucher and a promotion selected the value
                // is "voucher"; with none selected it is null.
                if (PayConstants.getSelectedRedPaperId() != null) {
                    str2 = "hongbao";
                } else if (PayConstants.getSelectedVoucherId() != null) {
                    str2 = "voucher";
                } else {
                    str2 = PayConstants.getSelectedPromotionId() != null ? "promotion" : null;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("preferentialType", str2);
                ShortPwdFragment.this.reportPayInfo("pay", hashMap);
                // The raw password is hex-encrypted with the registry key, and the encode factor
                // placed in the request below is derived from that same key.
                String encrypt = EncryptUtil.encryptToHex(str, ControllerRegistry.getKey());
                JSONObject jSONObject = new JSONObject();
                try {
                    CardBase cardBase = SessionState.imageLoader;
                    // quickPayId is filled only when the session's selected item is a Card; any
                    // other CardBase, or null, gives a null id.
                    if (cardBase instanceof Card) {
                        str3 = ((Card) cardBase).getBankQuickPayId();
                    } else {
                        str3 = null;
                    }
                    jSONObject.put("quickPayId", str3);
                    jSONObject.put("challengeType", "paypwd");
                    jSONObject.put("shortPwdEncodeFactor", JsonUtil.getEncodeFactor(ControllerRegistry.getKey()));
                    jSONObject.put("payPwd", encrypt);
                    jSONObject.put("hasShortPwd", true);
                    jSONObject.put("bizType", "order");
                    modelWrapper.model.submitVerify(jSONObject);
                } catch (JSONException e) {
                    // On a JSON failure the exception is logged and no request is submitted.
                    EpayLog.logException("EP1915_P", e);
                }
            }
        }

        @Override
        public void setEnabled(boolean z) {
            // Records the current time in milliseconds, as a string, in pendingCallbacks when
            // enabled and in pendingTasks when disabled.
            if (z) {
                SessionState.pendingCallbacks.add(String.valueOf(System.currentTimeMillis()));
            } else {
                SessionState.pendingTasks.add(String.valueOf(System.currentTimeMillis()));
            }
        }
    };

    @Override
    public final void setDoneEnabled(Boolean bool) {
        // The argument is ignored: any call, whether true, false or null, empties the grid.
        this.pwdView.clearPassword();
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tvForgetPwd) {
            reportPayInfo("findPasswordButtonClicked", null);
            ControllerRegistry.start("resetPwd", getActivity(), FaceVerifyParams.buildParams(), new Controller() {
                @Override
                public void handle(ControllerResult controllerResult) {
                    // The paying screen is relaunched only on a successful reset; any result with
                    // isSuccess false does nothing here.
                    if (controllerResult.isSuccess) {
                        PayingActivity.startPayingActivity(ShortPwdFragment.this.getActivity());
                    }
                }
            });
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The popup is rebuilt for the new configuration. A pending delayed show is removed first
        // so it cannot fire on top of the explicit show, then the popup is dismissed and shown
        // again.
        PasswordPopup popup = this.pwdView.keyboardPopup;
        if (popup != null) {
            View contentView = popup.contentView;
            if (contentView != null && contentView.getHandler() != null) {
                contentView.getHandler().removeCallbacks(popup.showRunnable);
            }
            popup.dismiss();
            popup.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.epaysdk_frag_payshorty, (ViewGroup) null);
        // Marks this fragment as pay step 1.
        this.payStep = 1;
        bindViews(inflate);
        GridPasswordView gridPasswordView = (GridPasswordView) inflate.findViewById(R.id.et_payshorty_pwd);
        this.pwdView = gridPasswordView;
        gridPasswordView.setOnPasswordChangedListener(this.pwdChangedListener);
        this.pwdView.setTag(DeviceConstants.labelTagId, "pay");
        // The keyboard opens automatically only in portrait; in landscape it is not opened here.
        if (!DensityUtil.isLandscape(getResources())) {
            this.pwdView.showKeyboardDelayed();
        }
        inflate.findViewById(R.id.tvForgetPwd).setOnClickListener(this);
        // Created after the listener is attached; the null check in the listener covers any
        // completed entry before this assignment.
        this.presenter2 = new ModelWrapper(this);
        // The view is inflated without a parent and returned wrapped in MockDialogFragmentLayout
        // rather than directly.
        return new MockDialogFragmentLayout(getActivity(), inflate);
    }
}
