/*
 * Continuation for the risk-check controller that PayResultHandler starts on code 050003. It holds
 * the failed request's context and, when the check passes, resends the original body under the
 * task name with the original activity and handler; otherwise it reports the check's code and
 * message to onRiskBlock.
 */
package app.flow;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.HttpClient;

import org.json.JSONObject;

import app.controller.Controller;
import app.controller.ControllerResult;
import app.request.RequestTask2;
import app.request.ResponseHandler;
import app.request.ResponseResult;

public final class RiskCheckCallback extends Controller {
    public final ResponseResult result;
    public final JSONObject params;
    public final RequestTask2 task;
    public final FragmentActivity activity;
    public final ResponseHandler handler;

    public RiskCheckCallback(ResponseResult responseResult, JSONObject jSONObject, RequestTask2 requestTask2, FragmentActivity fragmentActivity, ResponseHandler responseHandler) {
        this.result = responseResult;
        this.params = jSONObject;
        this.task = requestTask2;
        this.activity = fragmentActivity;
        this.handler = responseHandler;
    }

    @Override
    public final void handle(ControllerResult controllerResult) {
        if (controllerResult.isSuccess) {
            this.result.getClass();
            HttpClient.requestWithLoading(this.task.name, this.params, false, this.activity, this.handler);
            return;
        }
        // The original server response is not passed on, only the check's own code and message.
        this.handler.onRiskBlock(this.activity, new ResponseResult<>(controllerResult.code, controllerResult.msg));
    }
}
