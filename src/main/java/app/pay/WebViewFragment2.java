package app.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import app.bridge.JsBridgeDispatcher;

import com.netease.epay.sdk.base.ui.SdkWebChromeClient;
import com.netease.epay.sdk.base.ui.WebViewFragment;

/**
 * A pay page (WebActivity, the online bank): the SDK's web page whose page calls go to the
 * registered bridge handlers (payResult, combinedOrderPayResult, payByBankApp, cyberBankPayResult).
 */
public class WebViewFragment2 extends WebViewFragment {
    public final JsBridgeDispatcher webBridge = new JsBridgeDispatcher();

    /** The controller the page's result belongs to. */
    public String getControllerKey() {
        return "pay";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        webView.setWebChromeClient(new SdkWebChromeClient(this) {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return webBridge.handlePrompt(view, message, defaultValue, result) || super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        return root;
    }
}
