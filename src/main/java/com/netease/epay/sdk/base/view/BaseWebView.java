/*
 * A WebView subclass that adds the settings hybrid pages need and a close-prompt flag with its
 * title for pages to read. It also has a helper that stores a session cookie for the SDK's base
 * URL.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The SDK's WebView. */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Settings the SDK's hybrid pages need: scripts and DOM storage on. */
    public void setHyBridConfigs() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Whether the page asks before it closes (SetPageClosePromptHandler), and what it asks. */
    public boolean pageClosePrompt;
    public String pageClosePromptTitle;

    public void setPageClosePrompt(boolean prompt, String title) {
        pageClosePrompt = prompt;
        pageClosePromptTitle = title;
    }

    /** The login cookie of the SDK's session for the SDK's pages; nothing without one. */
    public void setNTESCookie(String cookieType, String cookie) {
        // If either part is null, nothing is written, so any cookie set earlier stays in place.
        if (cookieType == null || cookie == null) {
            return;
        }
        android.webkit.CookieManager manager = android.webkit.CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // The cookie is scoped to the URL built from an empty path and written as a single
        // name=value pair.
        manager.setCookie(com.netease.epay.sdk.base.core.SdkConfig.buildUrl(""), cookieType + "=" + cookie);
    }
}
