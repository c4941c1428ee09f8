/*
 * Relays the outcome of a pre-request that was still running when page script asked for the same
 * data; JsRequestHandler attaches it through setSynCallback. Either outcome goes to the waiting
 * bridge callback. The task's stored result is then emptied, so that result is not handed out
 * again.
 */
package webview.bridge;

import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.view.NTESWebView;

import logging.Logger2;
import oblaza.SchemeCallback;

public final class PreRequestCallback implements RequestTask.Callback {

    public final JsRequestHandler handler;

    public final String logPrefix;

    public final SchemeCallback callback;

    public final PreRequestTask preRequestTask;

    public PreRequestCallback(JsRequestHandler jsRequestHandler, String logPrefix, SchemeCallback bridgeCallback, PreRequestTask preRequestTask) {
        this.handler = jsRequestHandler;
        this.logPrefix = logPrefix;
        this.callback = bridgeCallback;
        this.preRequestTask = preRequestTask;
    }

    @Override
    public final void onSuccess(String result) {
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.handler.ntesWebView) + this.logPrefix + " 预请求请求中, 等待的预请求返回的结果");
        this.callback.onSuccess(result);
        this.preRequestTask.setResult("");
    }

    @Override
    public final void onError(String error) {
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.handler.ntesWebView) + this.logPrefix + " 预请求请求中, 等待的预请求返回的 error 结果");
        this.callback.onError(error);
        this.preRequestTask.setResult("");
    }
}
