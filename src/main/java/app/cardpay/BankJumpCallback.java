/*
 * Answers a page's bank-app pay call: a token from the server launches the bank app with the token
 * in its intent. A missing app or a server error answers the page with a failure code instead.
 */
package app.cardpay;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.bridge.JsCallbackResponder;
import app.request.ResponseResult;
import hybrid.bridge.HybridResponse;

/**
 * The end of the page's payByBankApp call: the bank's token opens the bank app (its token in the
 * extra TOKEN) and the page is answered; no token answers the page with a failure.
 */
public final class BankJumpCallback extends EmptySchemaReceiver {
    public final H5MessageHandler handler;
    public final FragmentActivity activity;
    public final JsCallbackResponder responder;

    public BankJumpCallback(H5MessageHandler handler, FragmentActivity activity, Context context, JsCallbackResponder responder) {
        this.handler = handler;
        this.activity = activity;
        this.responder = responder;
    }

    @Override
    public void onSuccess(String token) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.bankabc");
        // getLaunchIntentForPackage returns null when that package isn't installed or has no
        // launch activity; the page then gets code 7 and nothing is started.
        if (intent == null) {
            responder.onResult(HybridResponse.forCode(7, handler.handlerName));
            return;
        }
        intent.putExtra("TOKEN", token);
        activity.startActivity(intent);
        // The page gets success with code 0 only after startActivity has been called.
        responder.onResult(handler.createResponse(0, null));
    }

    @Override
    public boolean onError(ResponseResult responseResult) {
        // A null responseResult sends no message text.
        responder.onResult(HybridResponse.forMessage(1, responseResult == null ? null : responseResult.detailMsg, handler.handlerName));
        return true;
    }
}
