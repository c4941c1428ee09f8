/*
 * Bridge handler that turns a pay result posted by a web page into a PayController result. When a
 * session id exists, it reports the success flag to PacManReporter. Success is passed on as code
 * 000000; otherwise the page's code and message are passed on. It then answers the page with code
 * 0.
 */
package app.cardpay;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.bridge.JsCallbackResponder;
import app.controller.ControllerRegistry;
import hybrid.bridge.HybridHandler;
import app.report.PacManReporter;
import app.report.ReportPayload;
import result.PayResult;
import app.session.SessionState;
import app.track.CommonParamsBuilder;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.msg.PayResultBaseMsg;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.pay.PayController;

import org.json.JSONObject;

public final class PayResultHandler extends HybridHandler {
    @Override
    public final BaseMsg parseMessage(JSONObject jsonObject) {
        return new PayResultBaseMsg(jsonObject);
    }

    @Override
    public final void process(WebView webView, Context context, BaseMsg msg, JsCallbackResponder responder) {
        PayResultBaseMsg ret = (PayResultBaseMsg) msg;

        // Without a session id no report is sent, but the result is still delivered.
        if (!TextUtils.isEmpty(SessionState.sessionId)) {
            ReportPayload.ActionParams params = new CommonParamsBuilder();
            params.eventId = "NEPH5PayResult";
            params.put("isPaySuccess", String.valueOf(ret.isPaySuccess()));
            PacManReporter.report(new ReportPayload(params));
        }

        PayController payController = (PayController) ControllerRegistry.get("pay");
        // The activity is null when the context is not an SdkActivity; PayResult is built with it
        // either way.
        SdkActivity activity = context instanceof SdkActivity ? (SdkActivity) context : null;
        if (payController != null) {
            if (ret.isPaySuccess())
                payController.deal(new PayResult(activity, "000000", null));
            else
                payController.deal(new PayResult(activity, "" + ret.code, ret.message));
        }

        responder.onResult(createResponse(0, null));
    }
}
