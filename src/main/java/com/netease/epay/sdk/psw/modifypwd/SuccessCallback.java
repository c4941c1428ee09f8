/*
 * Takes the result of the set-password flow, closes the password-check screen and forwards that
 * result to the "modifyPwd" controller.
 */
package com.netease.epay.sdk.psw.modifypwd;

import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;

import app.controller.ControllerRegistry;

import app.controller.ControllerResult;

import result.PayResult;

import com.netease.epay.sdk.psw.ModifyPwdController;

final class SuccessCallback extends Controller {
    private final FragmentActivity activity;

    SuccessCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(ControllerResult result) {
        // The activity finishes first; then result.code and result.msg are wrapped in a PayResult
        // with a null first argument and passed on.
        activity.finish();
        ModifyPwdController controller = (ModifyPwdController) ControllerRegistry.get("modifyPwd");
        if (controller != null) {
            controller.deal(new PayResult(null, result.code, result.msg));
        }
    }
}
