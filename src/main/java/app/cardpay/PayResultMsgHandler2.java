/*
 * Handles a hybrid pay-result message sent from a WebView page. If an "h5onlinebank" controller is
 * registered, the message's success flag and code are turned into a PayResult for it. Otherwise,
 * if a "pay" controller exists, a PayResultFragment is shown instead and the message contents are
 * not read. Every path ends by answering the page with response code 0.
 */
package app.cardpay;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.bridge.JsCallbackResponder;
import app.controller.ControllerRegistry;
import app.pay.PayResultFragment;
import result.PayResult;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.PayResultBaseMsg;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.controller.BaseController;
import hybrid.bridge.HybridHandler;

import org.json.JSONObject;

public final class PayResultMsgHandler2 extends HybridHandler {

    @Override
    public final BaseMsg parseMessage(JSONObject jsonObject) {
        return new PayResultBaseMsg(jsonObject);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg baseMsg, JsCallbackResponder responder) {
        PayResultBaseMsg payResultBaseMsg = (PayResultBaseMsg) baseMsg;

        SdkActivity activity = null;
        // A context that is not an SdkActivity leaves activity null, and that null is what reaches
        // the fragment display or the PayResult below.
        if (context instanceof SdkActivity) {
            activity = (SdkActivity) context;
        }

        BaseController onlinePayController = (BaseController) ControllerRegistry.getController("h5onlinebank");
        if (onlinePayController == null) {
            BaseController payController = (BaseController) ControllerRegistry.getController("pay");
            if (payController != null) {
                SdkActivity finalActivity = activity;

                PayResultFragment fragment = PayResultFragment.newInstance(true);
                JsonUtil.showFragment(fragment, finalActivity);

            }
        } else if (payResultBaseMsg.isPaySuccess()) {
            // Success is always reported as "000000" with no message, whatever code the page sent.
            onlinePayController.deal(new PayResult(activity, "000000", (String) null));
        } else {

            // A failing code such as 2001 is passed on as the string "2001", together with the
            // page's message.
            int code = payResultBaseMsg.code;
            String msg = payResultBaseMsg.message;
            onlinePayController.deal(new PayResult(activity, code + "", msg));
        }

        // The page is answered with 0 even when no controller handled the message.
        responder.onResult(createResponse(0, null));
    }
}
