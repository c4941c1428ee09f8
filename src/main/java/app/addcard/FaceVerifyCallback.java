/*
 * Resumes the add-card step after face verification: a successful result resends the
 * sign-auth-code request through the presenter with its shared handler, and a failed result does
 * nothing.
 */
package app.addcard;

import app.controller.Controller;
import app.controller.ControllerResult;
import app.request.ResponseResult;

final class FaceVerifyCallback extends Controller {
    private final NextStepCallback callback;

    FaceVerifyCallback(NextStepCallback callback, ResponseResult responseResult) {
        this.callback = callback;
    }

    @Override
    public void handle(ControllerResult result) {
        if (result.isSuccess)
            callback.presenter.sendSignAuthCode(callback.presenter.nextStepCallback);
    }
}
