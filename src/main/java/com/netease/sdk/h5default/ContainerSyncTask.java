/*
 * Runnable that, when run, has the container of its owner's web view handle a back press.
 */
package com.netease.sdk.h5default;

public final class ContainerSyncTask implements Runnable {

    public final DefaultWebViewCallback owner;

    public ContainerSyncTask(DefaultWebViewCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final DefaultWebView webView = owner.webView;
        webView.mContainer.handleBackPressed();
    }
}
