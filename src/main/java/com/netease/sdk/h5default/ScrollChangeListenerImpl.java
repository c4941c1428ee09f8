/*
 * Base for scroll listeners tied to one DefaultWebView: subclasses supply the ScrollChangeListener
 * methods, and the final field keeps the view they read from.
 */
package com.netease.sdk.h5default;

import webapi.ScrollChangeListener;

/**
 * DefaultWebView's scroll listener; NTESWebView reads the lite-bar state from its defaultWebView.
 */
public abstract class ScrollChangeListenerImpl implements ScrollChangeListener {
    public final DefaultWebView defaultWebView;

    protected ScrollChangeListenerImpl(DefaultWebView defaultWebView) {
        this.defaultWebView = defaultWebView;
    }
}
