/*
 * Controller that runs when the reset-password flow returns; it ignores the result and clears the
 * entry of every verify fragment on the page.
 */
package callback;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.psw.verifypwd.VerifyPwdActivity;

import app.controller.Controller;
import app.controller.ControllerResult;
import epay.verify.BaseVerifyFragment;

/**
 * Back from "resetPwd" (the verify page's forgot-password link): whatever it returns, the verify
 * page's entry is emptied so the next attempt starts blank.
 */
public class ResetPwdCallback extends Controller {
    public final VerifyPwdActivity activity;

    public ResetPwdCallback(VerifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(ControllerResult result) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments whose view has been created are cleared; the others are skipped.
            if (fragment instanceof BaseVerifyFragment && fragment.getView() != null) {
                ((BaseVerifyFragment) fragment).clearInput();
            }
        }
    }
}
