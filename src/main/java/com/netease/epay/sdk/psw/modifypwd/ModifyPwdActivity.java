/*
 * Asks the user for the current password in a grid input and checks it with the server before a
 * new one is set. Once every digit is entered, the password is encrypted to hex and posted to
 * validate_pwd.htm. On success the "setPwd" flow starts, and its SuccessCallback later closes this
 * screen and reports to the "modifyPwd" controller. Pressing back instead reports a user abort to
 * that controller.
 */
package com.netease.epay.sdk.psw.modifypwd;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.config.RequestParamsBuilder;

import result.PayResult;

import app.controller.ControllerRegistry;

import app.flow.BaseResult;

import app.request.ResponseResult;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.EncryptUtil;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.psw.ModifyPwdController;
import com.netease.epay.sdk.psw.R;

import verify.FaceVerifyParams;

import numpad.KeyboardCallback;

import org.json.JSONObject;

public class ModifyPwdActivity extends SdkActivity {

    /**
     * Created once per activity, so every validation attempt reuses the same listener and
     * callback.
     */
    public final PasswordListener mPasswordListener = new PasswordListener();
    public final SetPwdCallback mSetPwdCallBack = new SetPwdCallback();

    public GridPasswordView mPasswordEditText;

    @Override
    public void back(View view) {
        // The super call runs first, then USER_ABORT goes to the controller; if no "modifyPwd"
        // controller is registered, nothing is reported.
        super.back(view);
        ModifyPwdController controller = (ModifyPwdController) ControllerRegistry.get("modifyPwd");
        if (controller != null) {
            controller.deal(new PayResult(ErrorConstant.CUSTOM_CODE.USER_ABORT));
        }
    }

    @Override
    public final boolean shouldTintNavBar() {
        return false;
    }

    @Override
    public final void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_verify_pwd);
        mPasswordEditText = findViewById(R.id.et_setshorty_pwd);
        mPasswordEditText.setOnPasswordChangedListener(mPasswordListener);

        // The keyboard opens on its own only in portrait; in landscape it stays hidden until the
        // user taps the grid.
        if (!DensityUtil.isLandscape(getResources())) {
            mPasswordEditText.showKeyboardDelayed();
        }
    }

    private final class PasswordListener implements KeyboardCallback {

        // Validates the current password once all digits have been entered
        @Override
        public final void onInput(String psw, boolean finished) {
            // Called on each change to the grid; nothing is sent until the finished flag is true,
            // so partial input never reaches the server.
            if (finished) {
                RequestParamsBuilder builder = new RequestParamsBuilder();
                builder.prepare();
                JSONObject params = builder.build(null);
                // The digits go out only in hex-encrypted form, using the key held by
                // ControllerRegistry.
                JsonUtil.put("password", EncryptUtil.encryptToHex(psw, ControllerRegistry.getKey()), params);
                HttpClient.requestWithLoading("validate_pwd.htm", params, false, ModifyPwdActivity.this, mSetPwdCallBack);
            }
        }

        @Override
        public final void setEnabled(boolean enabled) {
        }
    }

    private final class SetPwdCallback extends BaseResult<Object> {
        @Override
        public final void onResponseArrived() {
            super.onResponseArrived();
            // Empties the grid after each response, so another attempt starts from no digits.
            mPasswordEditText.clearPassword();
        }

        @Override
        public final void onUIChanged(FragmentActivity activity, ResponseResult result) {
            super.onUIChanged(activity, result);
            // Skips reopening the keyboard on a destroyed activity, and in landscape, matching the
            // rule in initPage.
            if (ModifyPwdActivity.this.isDestroyed() || DensityUtil.isLandscape(ModifyPwdActivity.this.getResources())) {
                return;
            }
            mPasswordEditText.showKeyboardDelayed();
        }

        // Old password accepted: continue with setting the new one
        @Override
        public final void success(FragmentActivity activity, Object data) {
            // Passes the activity on, so SuccessCallback can finish this screen when the
            // set-password flow returns.
            ControllerRegistry.start("setPwd", activity, FaceVerifyParams.create(false, true), new SuccessCallback(activity));
        }
    }
}
