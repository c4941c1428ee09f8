/*
 * Supplies text and button actions for a two-button dialog built from a pay response. The server's
 * detail message is the subtitle, and the confirm button offers face verification. Cancel closes
 * the activity and reports the response's code and message; confirm starts the face controller
 * and, once it returns, restarts the paying flow.
 */
package app.cardpay;

import androidx.fragment.app.FragmentActivity;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import app.flow.FlowController;
import verify.FaceVerifyParams;
import app.request.ResponseResult;
import result.PayResult;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

public final class FaceVerifyDialogListener extends TwoButtonMessageFragment.ButtonCallbackBase {

    public final FragmentActivity activity;
    public final ResponseResult info;

    public FaceVerifyDialogListener(FragmentActivity activity, ResponseResult info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public String getSubtitle() {
        return info.detailMsg;
    }

    @Override
    public String getConfirmText() {
        return activity.getResources().getString(R.string.epaysdk_face_verify);
    }

    @Override
    public void onCancel() {
        activity.finish();
        // The error goes to the pay controller when one is registered; otherwise the flow is ended
        // directly with the same code and message.
        PayController payController = (PayController) ControllerRegistry.getController("pay");
        if (payController != null) {
            payController.deal(new PayResult(activity, info.operationResp, info.detailMsg));
        } else {
            FlowController.finishWithError(info.operationResp, info.detailMsg);
        }
    }

    @Override
    public void onConfirm() {
        JSONObject params = FaceVerifyParams.createParams("promote_limit", null);
        // Runs on whatever result the face controller delivers, closing this activity and opening
        // a fresh PayingActivity.
        Controller controller = new Controller() {
            @Override
            public void handle(ControllerResult controllerResult) {
                activity.finish();
                PayingActivity.startPayingActivity(activity);
            }
        };
        ControllerRegistry.startController("face", activity, params, controller);
    }
}
