/*
 * Runs a two-step entry on one grid view. The first complete entry is held in firstPwd and the
 * page switches to the confirm text. The second entry is compared with it: a mismatch shows a
 * toast and restarts at step one, while a match is hex-encrypted with the registry key. done
 * either returns the ciphertext at once (isNeedPsw) or first posts it to set_short_pay_pwd.htm.
 * deal then hands a success PayResult carrying the ciphertext to the setPwd controller.
 */
package com.netease.epay.sdk.psw.setpwd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.psw.R;
import com.netease.epay.sdk.psw.SetPwdController;

import org.json.JSONObject;

import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import app.setpwd.SetPasswordCallback;
import numpad.KeyboardCallback;
import result.PayResult;
import ui.ToastUtil;

/**
 * The "setPwd" page: the 6 digits typed twice; when both agree the password (encrypted under the
 * session key) is handed back to the caller, or set on the server (set_short_pay_pwd.htm).
 */
public class SetPwdActivity extends SdkActivity {

    public GridPasswordView pwdView;
    public TextView titleView;
    public TextView topTipView;
    /** The first entry; null while it is being typed. */
    public String firstPwd;
    /**
     * Read from the intent extra the page was started with, not from the controller.
     */
    public boolean isNeedPsw;
    /** The controller that opened this page (a retry opens another page with its own). */
    public SetPwdController controller;

    @Override
    public boolean shouldTintNavBar() {
        return false;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_set_pwd);
        isNeedPsw = getIntent().getBooleanExtra("isNeedPsw", false);
        // Looked up by key and possibly null. When it is null, deal only finishes the page and
        // back reports nothing.
        controller = ControllerRegistry.get("setPwd");
        titleView = findViewById(R.id.tv_title);
        topTipView = findViewById(R.id.tv_top_tip);
        pwdView = findViewById(R.id.et_setshorty_pwd);
        pwdView.setOnPasswordChangedListener(new KeyboardCallback() {
            @Override
            public void onInput(String text, boolean finished) {
                // Only a complete entry is acted on; partial input is ignored.
                if (finished) {
                    onPasswordTyped(text);
                }
            }

            @Override
            public void setEnabled(boolean enabled) {
            }
        });
        showStep(false);
        // The step-one texts are set before the keyboard appears.
        pwdView.showKeyboardDelayed();
    }

    public void showStep(boolean confirm) {
        titleView.setText(confirm ? R.string.epaysdk_psw_confirm_title : R.string.epaysdk_psw_set_title);
        topTipView.setText(confirm ? R.string.epaysdk_psw_confirm_top_tip : R.string.epaysdk_psw_set_top_tip);
    }

    public void onPasswordTyped(String password) {
        // The grid is cleared on both steps so it is empty for the next entry.
        pwdView.clearPassword();
        if (firstPwd == null) {
            firstPwd = password;
            showStep(true);
            return;
        }
        String first = firstPwd;
        // firstPwd is reset before the comparison, so both outcomes leave the page expecting a
        // fresh first entry. For example, 111111 then 222222 shows the toast, and the next entry
        // counts as a first one again.
        firstPwd = null;
        showStep(false);
        if (!first.equals(password)) {
            ToastUtil.show(this, getString(R.string.epaysdk_psw_set_tips_2));
            return;
        }
        // Only a confirmed entry reaches encryption, keyed by the registry's key.
        done(EncryptUtil.encryptToHex(password, ControllerRegistry.getKey()));
    }

    /** Hands the encrypted password back, or sets it on the server first. */
    public void done(final String encrypted) {
        if (isNeedPsw) {
            deal(encrypted);
            return;
        }
        // The base params are built with no bus, then given the ciphertext and the encode factor
        // of the same key that encrypted it.
        JSONObject params = new RequestParamsBuilder().build(null);
        JsonUtil.put("shortPayPwd", encrypted, params);
        JsonUtil.put("shortPwdEncodeFactor", JsonUtil.getEncodeFactor(ControllerRegistry.getKey()), params);
        HttpClient.requestWithLoading("set_short_pay_pwd.htm", params, false, this, new SetPasswordCallback(this) {
            @Override
            public void onSetPasswordResult(boolean isSuccess) {
                // a refused password leaves the page for another try
                if (isSuccess) {
                    deal(encrypted);
                }
            }
        });
    }

    public void deal(String encrypted) {
        // This runs only after a match (and after server success when needed), so the code is
        // always the success one.
        PayResult result = new PayResult(this, "000000", "");
        result.data = encrypted;
        if (controller != null) {
            controller.deal(result);
        } else {
            // Without a controller there is nobody to notify, so the page just closes.
            finish();
        }
    }

    @Override
    public void back(View v) {
        // The superclass's back runs first, and only then does the controller get a user abort.
        super.back(v);
        if (controller != null) {
            controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT, this));
        }
    }
}
