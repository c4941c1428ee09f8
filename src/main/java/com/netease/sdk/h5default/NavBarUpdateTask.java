/*
 * Runnable that calls updateNavBar on its owner's web view with that view's current mSetNavBar and
 * the SchemeCallback captured when the task was built.
 */
package com.netease.sdk.h5default;

import oblaza.SchemeCallback;

public final class NavBarUpdateTask implements Runnable {

    public final DefaultWebViewNavBarCallback owner;

    public final SchemeCallback navBarData;

    public NavBarUpdateTask(DefaultWebViewNavBarCallback owner, SchemeCallback navBarData) {
        this.owner = owner;
        this.navBarData = navBarData;
    }

    @Override
    public final void run() {
        final DefaultWebView webView = owner.webView;
        webView.updateNavBar(webView.mSetNavBar, navBarData);
    }
}
