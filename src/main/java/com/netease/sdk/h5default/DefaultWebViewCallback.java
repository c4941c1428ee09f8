/*
 * Holds a DefaultWebView and an enabled flag as a Map scheme handler. ContainerSyncTask and
 * ContainerUpdateTask reach the view through its webView field.
 */
package com.netease.sdk.h5default;

import java.util.Map;

import scheme.SchemeHandler;

public final class DefaultWebViewCallback implements SchemeHandler<Map> {

    public final DefaultWebView webView;

    public final boolean enabled;

    public DefaultWebViewCallback(DefaultWebView webView, boolean enabled) {
        this.webView = webView;
        this.enabled = enabled;
    }
}
