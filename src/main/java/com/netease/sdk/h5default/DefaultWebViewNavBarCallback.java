/*
 * Binds a nav-bar update to one DefaultWebView; the final field fixes that view at construction.
 */
package com.netease.sdk.h5default;

/**
 * Holds the web view a posted nav-bar update (NavBarUpdateTask) applies to.
 */
public final class DefaultWebViewNavBarCallback {
    public final DefaultWebView webView;

    public DefaultWebViewNavBarCallback(DefaultWebView webView) {
        this.webView = webView;
    }
}
