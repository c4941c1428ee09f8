/*
 * Bean with setters only: the sender fills in the state string and the refresh flag, and they are
 * read back when the message is written out.
 */
package com.netease.sdk.h5default.bean;

import com.netease.sdk.idInterface.IPatchBean;

/**
 * Message "updateWebViewState" to the page: active/inactive, and whether a refresh is expected.
 */
public class UpdateWebViewState implements IPatchBean {
    private String state;
    private boolean refreshingExpected;

    public void setState(String state) {
        this.state = state;
    }

    public void setRefreshingExpected(boolean refreshingExpected) {
        this.refreshingExpected = refreshingExpected;
    }
}
