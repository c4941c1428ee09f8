/*
 * Makes sure the forgot-password activity gets one outcome per verification: a failure is passed
 * on as it is, while a pass is not reported itself but is replaced by the result of the "setPwd"
 * controller it starts.
 */
package app.card;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import com.netease.epay.sdk.psw.find.ForgetPwdActivity;

import verify.FaceVerifyParams;

/**
 * The forgot-password flow after a verification controller: passed, the new short password is set ("setPwd");
 * either way the outcome goes to the reset controller.
 */
public final class CardCallback extends Controller {
    public final ForgetPwdActivity activity;

    public CardCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(ControllerResult result) {
        // The failed verification result itself, with its code and message, reaches
        // dealVerifyResult.
        if (!result.isSuccess) {
            activity.dealVerifyResult(result);
            return;
        }
        ControllerRegistry.start("setPwd", activity, FaceVerifyParams.create(false, true), new Controller() {
            @Override
            public void handle(ControllerResult setResult) {
                activity.dealVerifyResult(setResult);
            }
        });
    }
}
