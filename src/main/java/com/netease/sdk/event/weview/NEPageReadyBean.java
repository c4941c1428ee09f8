/*
 * Single flag sent with the page-ready signal; it stays false unless the page explicitly asks for
 * the preload data.
 */
package com.netease.sdk.event.weview;

import com.netease.sdk.idInterface.IPatchBean;

/**
 * JS-bridge "pageReady": the page is ready; it may ask for the staged preload data.
 */
public class NEPageReadyBean implements IPatchBean {
    private boolean requirePreloadData;

    public boolean isRequirePreloadData() {
        return requirePreloadData;
    }

    public void setRequirePreloadData(boolean requirePreloadData) {
        this.requirePreloadData = requirePreloadData;
    }
}
