/*
 * Handles the page-ready bridge event. It marks the NTESWebView ready, logs it and calls onReady
 * on the container's UIUpdater. It reaches the updater by walking from webChromeClient to the
 * ChromeClient's container and then to that container's uiUpdater, stopping quietly at the first
 * null.
 */
package webview.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.sdk.event.weview.NEPageReadyBean;
import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.WebViewContainer;

import bridge.BridgeEventHandler;
import logging.Logger2;
import webapi.WebChromeClientInterface;
import client.ChromeClient;
import oblaza.SchemeCallback;

public final class PageReadyHandler implements BridgeEventHandler<NEPageReadyBean> {
    public final NTESWebView webView;

    public PageReadyHandler(NTESWebView webView) {
        this.webView = webView;
    }

    @Override
    public final Class<NEPageReadyBean> paramType() {
        return NEPageReadyBean.class;
    }

    @Override
    public final void handle(@Nullable NEPageReadyBean _data, @NonNull SchemeCallback callback) {
        // Set before any null check, so the view counts as ready even when no updater can be
        // reached.
        webView.pageReady = true;
        if (_data != null) {
            _data.isRequirePreloadData();
        }
        Logger2.log("NTESWebView", NTESWebView.describeSession(webView) + " page is ready");
        WebChromeClientInterface chromeClient = webView.webChromeClient;
        if (chromeClient != null) {
            // The casts assume the chrome client is a ChromeClient and its listener is a
            // WebViewContainer. Any other implementation throws ClassCastException here.
            ChromeClient.ChromeListener listener = ((ChromeClient) chromeClient).container;
            if (listener != null) {
                WebViewContainer.UIUpdater uiUpdater = ((WebViewContainer) listener).uiUpdater;
                if (uiUpdater != null) {
                    uiUpdater.onReady(webView);
                }
            }
        }
    }
}
