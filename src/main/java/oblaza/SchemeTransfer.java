/*
 * Dispatches JavaScript bridge calls to event handlers keyed by "domain/name" and sends their
 * results back to the page as JSON. handleCall finds the handler in pendingCallbacks, parses the
 * JSON arguments into its parameter type and wraps the reply id in a SchemeCallback. sendCallback
 * builds the NEResponseMessage and evaluates handleMessageFromNative in the WebView. Replies to
 * native-initiated calls arrive with only a callback id and use up their pendingCallbacks and
 * callbackIds entries.
 */
package oblaza;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.web.scheme.model.NEResponseMessage;

import java.util.HashMap;

import logging.Logger2;
import bridge.BridgeEventHandler;
import util.JsonUtils;
import webapi.WebViewInterface;

public final class SchemeTransfer {

    /**
     * Builds and delivers one response. An empty callbackId means the page expects no reply, so
     * only the log line is written.
     */
    public static void sendCallback(WebViewInterface view, String methodName, String callbackId, Object result, boolean success, String errorInfo, String errorDetail) {
        StringBuilder sb = new StringBuilder();
        sb.append(NTESWebView.describeSession(view));
        sb.append(" doSendCallBackMessage name:");
        sb.append(methodName);
        sb.append(" success:");
        sb.append(success);
        sb.append(" callbackId:");
        sb.append(callbackId);
        sb.append(" errorMsg:");
        sb.append(errorInfo);
        sb.append(" errorMsg:");
        sb.append(errorDetail);

        Logger2.info("OblaZaKitTransfer", sb.toString());
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }

        if (TextUtils.isEmpty(methodName)) {
            methodName = "";
        }

        NEResponseMessage msg = new NEResponseMessage();
        NEResponseMessage.ResultBean resultBean = new NEResponseMessage.ResultBean();
        msg.setResponseId(callbackId);
        // A non-null result goes to data on success and to errorData on failure, while errorMsg is
        // set to errorInfo in both cases.
        if (result != null) {
            if (success) {
                resultBean.setData(result);
            } else {
                resultBean.setErrorData(result);
            }
        }
        resultBean.setErrorMsg(errorInfo);
        // Failures also carry errorDetail as the description and are logged as "method:info
        // detail".
        if (!success) {
            StringBuilder errSb = new StringBuilder();
            errSb.append(methodName);
            errSb.append(":");
            errSb.append(errorInfo);
            errSb.append(" ");
            errSb.append(errorDetail);
            String errorMsg = errSb.toString();
            resultBean.setErrorDesc(errorDetail);
            Logger2.error("OblaZaKitTransfer", NTESWebView.describeSession(view) + " " + errorMsg);
        }
        msg.setResult(resultBean);
        String json = JsonUtils.toJson(msg);
        // The JSON is built before this check, but nothing is sent to a missing or destroyed view.
        if (view == null || view.isDestroyed()) {
            return;
        }
        String js = String.format("javascript:handleMessageFromNative(%s)", json);
        view.evaluateScript(js);
    }

    /*
     处理 js 调用
     */
    public final boolean handleCall(WebViewInterface webView, String methodName, String callbackId, String domain, String params, String result, String errorInfo, boolean isDomainSupported) {
        // Returns true when the call was consumed, including when the view is already destroyed,
        // and false when no handler matched.
        Logger2.info("OblaZaKitTransfer", NTESWebView.describeSession(webView) + " 执行transfer://  name: " + methodName + "; message: " + params);

        if (webView != null && webView.isDestroyed()) {
            return true;
        }
        // An empty domain falls back to "common", so methodName "share" with no domain is looked
        // up as "common/share".
        if (TextUtils.isEmpty(domain)) {
            domain = "common";
        }

        boolean isCallback = false;
        String subscribeNewsExist = "";
        if (!TextUtils.isEmpty(methodName)) {
            subscribeNewsExist = domain + "/" + methodName;
        } else if (!TextUtils.isEmpty(callbackId)) {
            subscribeNewsExist = domain + "/" + callbackId;
            isCallback = true;
        }

        if (!TextUtils.isEmpty(subscribeNewsExist)) {
            BridgeEventHandler matchingHandler = null;
            if (this.pendingCallbacks != null) {
                matchingHandler = (BridgeEventHandler)this.pendingCallbacks.get(subscribeNewsExist);
            }

            // A reply's handler is used only once. Its key and id are removed even when no handler
            // was found, and the handler receives errorInfo parsed as its parameter with no
            // callback.
            if (isCallback) {
                if (!TextUtils.isEmpty(subscribeNewsExist)) {
                    this.pendingCallbacks.remove(subscribeNewsExist);
                }
                if (!TextUtils.isEmpty(callbackId)) {
                    this.callbackIds.remove(callbackId);
                }
                if (matchingHandler != null) {
                    matchingHandler.handle(JsonUtils.fromJson(errorInfo, matchingHandler.paramType()), null);
                    return true;
                }
                return false;
            }
            if (matchingHandler != null) {
                Object parsedArg = JsonUtils.fromJson(params, matchingHandler.paramType());
                SchemeCallback callback;
                // Here the result argument serves as the reply id. When it is present, the
                // handler's outcome is sent back to JavaScript under that id; otherwise the
                // outcome is dropped.
                if (!TextUtils.isEmpty(result)) {
                    String callbackIdCopy = result, methodCopy = methodName;
                    callback = new SchemeCallback() {
                        @Override
                        public final <T> void onSuccess(T arg1) {
                            SchemeTransfer.sendCallback(webView, methodCopy, callbackIdCopy, arg1, true, "", "");
                        }

                        @Override
                        public final void onError(String errorMsg) {
                            SchemeTransfer.sendCallback(webView, methodCopy, callbackIdCopy, null, false, "error", errorMsg);
                        }
                    };
                } else {
                    callback = new NoOpCallback();
                }

                // For an unsupported domain the handler is not run, the caller gets an
                // "unsupported domain!" error instead, and the method still returns true.
                if (isDomainSupported) {
                    matchingHandler.handle(parsedArg, callback);
                } else {
                    callback.onError("unsupported domain!");
                    Logger2.error("OblaZaKitTransfer", NTESWebView.describeSession(webView) + " unsupported domain!");
                }
                return true;
            }
        }
        // Reached when neither a name nor a callback id was given, or when no handler is
        // registered. The error goes to the result id and is not sent if that id is empty.
        sendCallback(webView, methodName, result, null, false, "no such method", "");
        Logger2.error("OblaZaKitTransfer", NTESWebView.describeSession(webView) + "" + methodName + "" + params);
        return false;
    }

    /**
     * Maps "domain/name" keys to BridgeEventHandler instances; entries looked up as replies are
     * removed after one use.
     */
    public final HashMap pendingCallbacks = new HashMap<>();
    /**
     * Callback ids awaiting a reply; handleCall removes an id when its reply arrives.
     */
    public final ArraySet callbackIds = new ArraySet<>();
}
