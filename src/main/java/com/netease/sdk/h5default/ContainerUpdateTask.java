/*
 * Runnable that, when run, has the owning callback's web view container handle a back press,
 * exactly as ContainerSyncTask does.
 */
package com.netease.sdk.h5default;

public final class ContainerUpdateTask implements Runnable {

    public final DefaultWebViewCallback owner;

    public ContainerUpdateTask(DefaultWebViewCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final DefaultWebView webView = owner.webView;
        webView.mContainer.handleBackPressed();
    }
}
