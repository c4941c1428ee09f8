/*
 * Buttons for the two-choice dialog shown on codes 060006 and 060007. The confirm label depends on
 * the code, the subtitle is the server's detail message, and the cancel button always starts the
 * resetPwd controller. Confirm routes 060006 to the handler's UI-change path and 060007 to the
 * current controller, ending the flow when no controller can take it.
 */
package app.flow;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.controller.BaseController;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import verify.FaceVerifyParams;
import app.request.ResponseHandler;
import app.request.ResponseResult;
import result.PayResult;

public final class TwoButtonCallback extends TwoButtonMessageFragment.ButtonCallbackBase {
    public final FragmentActivity activity;
    public final ResponseHandler handler;
    public final ResponseResult result;

    public TwoButtonCallback(FragmentActivity fragmentActivity, ResponseHandler responseHandler, ResponseResult responseResult) {
        this.activity = fragmentActivity;
        this.handler = responseHandler;
        this.result = responseResult;
    }

    @Override
    public final String getConfirmText() {
        // Only 060007 gets the first label; 060006 and any other code get the second.
        return "060007".equals(this.result.operationResp) ? "确定" : "重新输入";
    }

    @Override
    public final String getSubtitle() {
        return this.result.detailMsg;
    }

    @Override
    public final String getCancelText() {
        return "找回支付密码";
    }

    @Override
    public final void onConfirm() {
        ResponseResult responseResult = this.result;
        // For any other code, confirm does nothing.
        if ("060006".equals(responseResult.operationResp)) {
            this.handler.onUIChanged(this.activity, responseResult);
        } else if ("060007".equals(responseResult.operationResp)) {
            BaseController current = ControllerRegistry.getCurrent();
            if (current != null) {
                // Loading is dismissed before the controller takes the result.
                JsonUtil.dismissLoading(this.activity);
                try {
                    current.deal(new PayResult(this.activity, responseResult.operationResp, responseResult.detailMsg));
                } catch (Exception e) {
                    EpayLog.error("EP1826", e);
                    FlowController.finishWithError(responseResult.operationResp, responseResult.detailMsg);
                }
            } else {
                FlowController.finishWithError(responseResult.operationResp, responseResult.detailMsg);
            }
        }
    }

    @Override
    public final void onCancel() {
        ControllerRegistry.startController("resetPwd", this.activity, FaceVerifyParams.buildParams(), new Controller() {
            @Override
            public final void handle(ControllerResult controllerResult) {
                TwoButtonCallback.this.handler.onLaterDeal(TwoButtonCallback.this.activity, TwoButtonCallback.this.result);
            }
        });
    }
}
