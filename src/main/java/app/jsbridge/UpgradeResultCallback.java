/*
 * Converts a card controller's result into a bridge reply and sends it to the stored callback.
 */
package app.jsbridge;

import app.bridge.ResultCallback;
import app.controller.Controller;
import app.controller.ControllerResult;

import hybrid.bridge.HybridResponse;

public final class UpgradeResultCallback extends Controller {

    /**
     * The bridge result key that is copied into every reply.
     */
    public final String handler;
    public final ResultCallback callback;

    public UpgradeResultCallback(String handler, ResultCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void handle(ControllerResult controllerResult) {
        HybridResponse hybridResponse;
        // On success the reply is forCode(0) with otherParams as its data. On failure it copies
        // the result's msg and code and sets the handler key.
        if (controllerResult.isSuccess) {
            hybridResponse = HybridResponse.forCode(0, this.handler);
            hybridResponse.data = controllerResult.otherParams;
        } else {
            hybridResponse = new HybridResponse();
            hybridResponse.handler = this.handler;
            hybridResponse.message = controllerResult.msg;
            hybridResponse.code = controllerResult.code;
        }

        callback.onResult(hybridResponse);
    }
}
