/*
 * Bridge handler for a one-key card-add result posted by a web page. On success with a quickPayId,
 * it broadcasts the id locally and stores it on the pay controller. If a short pay password is
 * pending, it posts that password to set_short_pay_pwd.htm and leaves the rest to
 * OneKeyAddCardCallback. Otherwise it shows any error text and answers the page with code 0. It
 * then broadcasts that the add is finished and moves from the web page to PayingActivity.
 */
package app.cardpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bridge.JsCallbackResponder;
import app.controller.ControllerRegistry;
import devicedata.DeviceInfo;
import hybrid.bridge.HybridHandler;
import app.config.RequestParamsBuilder;
import ui.ToastUtil;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.OneKeyAddCardResult;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

public final class OneKeyAddCardHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject jsonObject) {
        return new OneKeyAddCardResult(jsonObject);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg msg, final JsCallbackResponder responder) {
        OneKeyAddCardResult oneKeyAddCardResult = (OneKeyAddCardResult) msg;
        // The activity comes from the WebView, not the context argument. It is null when the view
        // is missing or not hosted in a FragmentActivity, and every UI step below is then skipped.
        FragmentActivity activity = webView != null && webView.getContext() instanceof FragmentActivity ? (FragmentActivity) webView.getContext() : null;
        if(oneKeyAddCardResult != null && oneKeyAddCardResult.isSuccess() && !TextUtils.isEmpty(oneKeyAddCardResult.quickPayId)) {
            if("preAuth".equals(DeviceInfo.payType)) {
            } else if("oneClickAddCardPay".equals(DeviceInfo.payType)) {
            }
            if(activity != null) {
                // Local broadcast receivers get the new id under the extra quickPayId.
                Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
                intent.putExtra("quickPayId", oneKeyAddCardResult.quickPayId);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
            PayController payController = (PayController) ControllerRegistry.get("pay");
            if(payController != null) {
                payController.quickPayId = oneKeyAddCardResult.quickPayId;
                // A pending short password makes the flow asynchronous. The request is sent and
                // the method returns early, so the response, finish broadcast and activity switch
                // below are not run here.
                if(!TextUtils.isEmpty(payController.shortPayPwd)) {
                    RequestParamsBuilder reqBuilder = new RequestParamsBuilder();
                    reqBuilder.prepare();
                    JSONObject params = reqBuilder.build(null);
                    JsonUtil.put("shortPayPwd", payController.shortPayPwd, params);
                    // The encode factor is derived from the key registered under "card".
                    JsonUtil.put("shortPwdEncodeFactor", JsonUtil.getEncodeFactor(ControllerRegistry.getKey("card")), params);
                    HttpClient.requestWithLoading("set_short_pay_pwd.htm", params, false, activity, new OneKeyAddCardCallback(this, activity, responder, activity));
                    return;
                }
            }
        } else if(activity != null && oneKeyAddCardResult != null && !TextUtils.isEmpty(oneKeyAddCardResult.errorDesc)) {
            EpayLog.logEvent("EP1911_P");
            ToastUtil.show(activity, oneKeyAddCardResult.errorDesc);
        }

        // Reached on failure, on a null message, or on success without a short password; in each
        // case the page gets code 0.
        responder.onResult(createResponse(0, null));
        if(activity != null) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_one_key_add_card_finish"));
            PayingActivity.startPayingActivity(activity);
            activity.finish();
        }
    }
}
