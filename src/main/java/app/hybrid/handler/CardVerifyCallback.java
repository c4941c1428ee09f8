/*
 * Turns the result of the card flow started by CardVerifyHandler into a bridge response for the
 * waiting page callback. A success gets code 0 with an empty data object.
 */
package app.hybrid.handler;

import app.bridge.ResultCallback;
import app.controller.Controller;
import app.controller.ControllerResult;
import app.bridge.JsCallbackResponder;
import hybrid.bridge.HybridResponse;

import org.json.JSONObject;

public final class CardVerifyCallback extends Controller {
    public final CardVerifyHandler handler;
    public final ResultCallback callback;

    public CardVerifyCallback(CardVerifyHandler handler, JsCallbackResponder callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void handle(ControllerResult result) {
        HybridResponse response;
        if (result.isSuccess) {
            response = HybridResponse.forCode(0, handler.handlerName);
            response.data = new JSONObject();
        } else {
            response = new HybridResponse();
            response.handler = handler.handlerName;
            response.message = result.msg;
            response.code = result.code;
        }
        callback.onResult(response);
    }
}
