/*
 * Handles a hybrid web message carrying a one-key add-card result. It broadcasts any quickPayId,
 * shows a toast with the error on failure, and then lets the registered "card" controller finish
 * the flow. When a successful result comes with a short pay password waiting on that controller,
 * finishing is deferred until set_short_pay_pwd returns through ShortPwdCallback. Otherwise
 * finishAddCard runs at once.
 */
package app.addcard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bridge.JsCallbackResponder;
import app.config.RequestParamsBuilder;
import app.controller.ControllerRegistry;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.OneKeyAddCardResult;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import hybrid.bridge.HybridHandler;
import result.PayResult;
import ui.ToastUtil;

import org.json.JSONObject;

public final class OneKeyAddCardHandler extends HybridHandler {

    @Override
    public BaseMsg parseMessage(JSONObject json) {
        return new OneKeyAddCardResult(json);
    }

    @Override
    public void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder responder) {
        OneKeyAddCardResult result = (OneKeyAddCardResult) baseMsg;
        // The activity comes from the WebView's context, not the context parameter, and is null
        // unless that context is a FragmentActivity.
        FragmentActivity activity = webView != null && webView.getContext() instanceof FragmentActivity ? (FragmentActivity) webView.getContext() : null;
        if (result != null && activity != null) {
            // The success broadcast is sent only when a quickPayId came back, whatever isSuccess
            // reports.
            if (!TextUtils.isEmpty(result.quickPayId)) {
                Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
                intent.putExtra("quickPayId", result.quickPayId);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            // The error text is used only for a failed result; a successful one never shows a
            // toast.
            String errorMsg = result.isSuccess() ? null : result.errorDesc;
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.show(activity, errorMsg);
            }
            AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.get("card");
            if (controller != null) {
                // The password request is sent only for a successful result while the controller
                // still holds a non-empty shortPayPwd. Failures, and cases with no password,
                // finish straight away with pwdSuc false.
                if (result.isSuccess() && !TextUtils.isEmpty(controller.shortPayPwd)) {
                    JSONObject json = new RequestParamsBuilder().build(null);
                    JsonUtil.put("shortPayPwd", controller.shortPayPwd, json);
                    JsonUtil.put("shortPwdEncodeFactor", JsonUtil.getEncodeFactor(ControllerRegistry.getKey("card")), json);
                    // ShortPwdCallback finishes the flow with the outcome of this request, passing
                    // the same activity both to its superclass and to finishAddCard.
                    HttpClient.requestWithLoading("set_short_pay_pwd.htm", json, false, activity, new ShortPwdCallback(this, activity, controller, result, activity));
                } else {
                    finishAddCard(controller, result, false, activity);
                }
            }
        }
        // The page is answered with code 0 on every path, including a null result or activity, and
        // before any password request completes.
        responder.onResult(createResponse(0, null));
    }

    /**
     * Broadcasts that adding the card finished, closes the activity, and passes the controller a
     * PayResult. That PayResult carries the result code, an error message only on failure, and a
     * QuickPayRequest whose autoSign records whether the short password was set.
     */
    public static void finishAddCard(AddOrVerifyCardController controller, OneKeyAddCardResult result, boolean pwdSuc, FragmentActivity activity) {
        LocalBroadcastManager.getInstance(activity).
                sendBroadcast(new Intent("action_one_key_add_card_finish"));
        activity.finish();
        QuickPayRequest myRequest = new QuickPayRequest();
        myRequest.quickPayId = result.quickPayId;
        myRequest.autoSign = pwdSuc;
        String resCode = result.resultCode;
        String msg = result.isSuccess() ? null : result.errorDesc;
        PayResult payResult = new PayResult(null, resCode, msg);
        payResult.obj = myRequest;
        controller.deal(payResult);
    }

}
