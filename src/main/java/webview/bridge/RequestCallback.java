/*
 * Relays to the script's bridge callback the outcome of a request that JsRequestHandler sent
 * fresh, because no pre-request matched or a matched one had no usable result. Success and error
 * are each logged with the request's logPrefix and passed straight through, with no stored state
 * to clear.
 */
package webview.bridge;

import com.netease.sdk.request.RequestTask;
import com.netease.sdk.view.NTESWebView;

import logging.Logger2;
import oblaza.SchemeCallback;

public final class RequestCallback implements RequestTask.Callback {

    public final JsRequestHandler handler;

    public final String logPrefix;

    public final SchemeCallback callback;

    public RequestCallback(JsRequestHandler jsRequestHandler, String logPrefix, SchemeCallback bridgeCallback) {
        this.handler = jsRequestHandler;
        this.logPrefix = logPrefix;
        this.callback = bridgeCallback;
    }

    @Override
    public final void onSuccess(String result) {
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.handler.ntesWebView) + this.logPrefix + " 无预请求, 直接请求返回的结果");
        this.callback.onSuccess(result);
    }

    @Override
    public final void onError(String error) {
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.handler.ntesWebView) + this.logPrefix + " 无预请求, 直接请求返回的 error 结果");
        this.callback.onError(error);
    }
}
