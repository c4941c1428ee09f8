/*
 * Exposes @JavascriptInterface methods to WebView JavaScript and forwards page requests to the
 * host in the public field. The query methods return the host's answer, or an empty string when no
 * host is set. postInvocation passes its arguments to the host's callJsCallback, which requires
 * the host to be an NTESWebView.
 */
package oblaza;

import android.webkit.JavascriptInterface;

import com.netease.sdk.view.NTESWebView;

import logging.Logger2;

public final class OblaZaJsBridge {

    @JavascriptInterface
    public void __newsapp_init(String jsRuntime, String pageUrl, String requestData, String msgSource, String preloadData,
                               String tmpInterface, String registerScheme)
    {
        // Only logs the call and ignores every argument.
        Logger2.info("scheme.JS", "__newsapp_init");
    }

    @JavascriptInterface
    public String getSupportedWebViewAPI() {
        // The field is read once into a local because WebView calls these methods on a background
        // thread, so the host could change between the null check and the call.
        JsBridgeHost cb = host;
        if (cb != null) {
            return cb.getSupportedWebViewAPI();
        }
        return "";
    }

    @JavascriptInterface
    public String getStagedPreloadData() {
        JsBridgeHost cb = host;
        if (cb != null) {
            return cb.getStagedPreloadData();
        }
        return "";
    }

    @JavascriptInterface
    public void postInvocation(String param1, String param2) {
        Logger2.info("scheme.JS", "postInvocation");
        JsBridgeHost cb = host;
        if (cb != null) {
            ((NTESWebView) cb).callJsCallback(param2, param1);
        }
    }

    @JavascriptInterface
    public void postInvocation(String param1) {
        Logger2.info("scheme.JS", "postInvocation");
        JsBridgeHost cb = host;
        if (cb != null) {
            ((NTESWebView) cb).callJsCallback("", param1);
        }
    }


    public interface JsBridgeHost {
        String getStagedPreloadData();
        String getSupportedWebViewAPI();
    }

    public JsBridgeHost host;
}
