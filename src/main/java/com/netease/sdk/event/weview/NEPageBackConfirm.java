/*
 * Single flag from the page, false until the page sets it.
 */
package com.netease.sdk.event.weview;

import com.netease.sdk.idInterface.IPatchBean;

/**
 * JS-bridge "pageBackConfirm": while enabled, a back press is first offered to the page.
 */
public class NEPageBackConfirm implements IPatchBean {
    /**
     * Holds whether the page wants a back press offered to it first.
     */
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
