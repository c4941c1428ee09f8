/*
 * Receives the value produced by running a script in an NTESWebView and only logs it, together
 * with the session description and the script text that produced it.
 */
package webview.bridge;

import android.webkit.ValueCallback;

import com.netease.sdk.view.NTESWebView;

import logging.Logger2;

public final class JsResultCallback implements ValueCallback<String> {
    public final NTESWebView webView;
    public final String script;

    public JsResultCallback(NTESWebView currentWebView, String script) {
        this.webView = currentWebView;
        this.script = script;
    }

    @Override
    public final void onReceiveValue(String value) {
        Logger2.log("NTESWebView", NTESWebView.describeSession(webView) + " 回调值: " + value + " 执行:" + script);
    }
}
