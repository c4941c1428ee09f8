/*
 * Hybrid bridge handler for the pay-result message sent by the online-bank web page. It passes the
 * outcome to the registered "h5onlinebank" controller as a PayResult. Success uses code 000000;
 * otherwise the message's own code and text are used. The page is then answered with code 0
 * whether or not a controller was found.
 */
package app.cardpay;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.PayResultBaseMsg;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.pay.H5OnLineBankController;

import org.json.JSONObject;

import app.bridge.JsCallbackResponder;
import app.controller.ControllerRegistry;
import result.PayResult;
import hybrid.bridge.HybridHandler;

public final class PayResultMsgHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject jSONObject) {
        return new PayResultBaseMsg(jSONObject);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder jsCallbackResponder) {
        PayResultBaseMsg payResultBaseMsg = (PayResultBaseMsg) baseMsg;
        H5OnLineBankController h5OnLineBankController = (H5OnLineBankController) ControllerRegistry.find("h5onlinebank");
        // sdkActivity stays null when the context is not an SdkActivity, and the PayResult is
        // still built with that null.
        SdkActivity sdkActivity = null;
        if (context instanceof SdkActivity) {
            sdkActivity = (SdkActivity) context;
        }
        // With no controller registered, the result is dropped, but the page still gets its reply
        // below.
        if (h5OnLineBankController != null) {
            if (payResultBaseMsg.isPaySuccess()) {
                h5OnLineBankController.deal(new PayResult(sdkActivity, "000000", null));
            } else {
                // Concatenating with an empty string turns the code into text whatever its type.
                h5OnLineBankController.deal(new PayResult(sdkActivity, "" + payResultBaseMsg.code, payResultBaseMsg.message));
            }
        }
        jsCallbackResponder.onResult(createResponse(0, null));
    }
}
