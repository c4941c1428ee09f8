/*
 * Holds the single fail-type string a page reports; it is stored exactly as given, with no check
 * of its value.
 */
package com.netease.sdk.event.weview;

import com.netease.sdk.idInterface.IPatchBean;

/**
 * JS-bridge "updateFailType": the fail code the page reports for its render.
 */
public class NESetFailCodeBean implements IPatchBean {
    private String failType;

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }
}
