/*
 * Handles the reply to the identity-confirmation preparation request. On success it builds
 * face-verify parameters and asks the "setPwd" controller to run, passing a SetPwdCallback that
 * keeps this callback and the returned account data. On an unhandled failure it runs the default
 * handling first, then forwards the operation response and detail message to the "confirmID"
 * controller if one is registered.
 */
package ui.confirmid;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountData;
import app.controller.ControllerRegistry;
import app.flow.BaseResult;
import verify.FaceVerifyParams;
import result.PayResult;
import app.request.ResponseResult;

import com.netease.epay.sdk.acid.ConfirmIdController;
import com.netease.epay.sdk.acid.ui.PrepareActivity;

import org.json.JSONObject;

public final class PrepareCallback extends BaseResult<AccountData> {

    public final PrepareActivity activity;

    public PrepareCallback(PrepareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onUnhandledFail(FragmentActivity callerActivity, ResponseResult result) {
        super.onUnhandledFail(callerActivity, result);
        // The registry lookup can return null, so the result is only delivered when a confirmID
        // controller is registered.
        ConfirmIdController controller = (ConfirmIdController)ControllerRegistry.get("confirmID");
        if (controller != null) {
            controller.deal(new PayResult(activity, result.operationResp, result.detailMsg));
        }
    }

    @Override
    public void success(FragmentActivity callerActivity, AccountData setPwdResult) {

        JSONObject params = FaceVerifyParams.build(true, false);
        SetPwdCallback controllerResult = new SetPwdCallback(this, setPwdResult);
        // The prepare activity, not the caller activity, hosts the setPwd flow, so SetPwdCallback
        // can later start the next screen from it and finish it.
        ControllerRegistry.request("setPwd", activity, params, controllerResult);
    }
}
