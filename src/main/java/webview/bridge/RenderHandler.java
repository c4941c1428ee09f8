/*
 * Handles the render bridge event for a WebViewContainer. It passes the bean, which may be null,
 * to the container's web view and then cancels the pending timeout task on the main handler. The
 * timeout is removed even when the web view is null.
 */
package webview.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.sdk.event.weview.NERenderBean;
import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.WebViewContainer;

import bridge.BridgeEventHandler;
import logging.Logger2;
import oblaza.SchemeCallback;

public final class RenderHandler implements BridgeEventHandler<NERenderBean> {
    public final WebViewContainer container;

    public RenderHandler(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public final Class<NERenderBean> paramType() {
        return NERenderBean.class;
    }

    @Override
    public final void handle(@Nullable NERenderBean _data, @NonNull SchemeCallback callback) {
        Logger2.log("WebViewContainer", NTESWebView.describeSession(container.webView) + " webView render");
        if (container.webView != null) {
            container.webView.render(_data);
        }
        // removeCallbacks drops only queued runs of this exact timeoutTask. If the task already
        // ran or was never posted, the call does nothing.
        container.mainHandler.removeCallbacks(container.timeoutTask);
    }
}
