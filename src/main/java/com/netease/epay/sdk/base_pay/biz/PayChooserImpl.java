/*
 * A placeholder pay option that is always usable and has no label, title, description or icon.
 * Each call to newInstance returns a new object.
 */
package com.netease.epay.sdk.base_pay.biz;

import app.model.CardBase;

/**
 * The pay option "none chosen yet": while it is the session's choice (SessionState.imageLoader),
 * PayFlowRouter shows the pay-method list.
 */
public final class PayChooserImpl implements CardBase {

    public static PayChooserImpl newInstance() {
        return new PayChooserImpl();
    }

    @Override
    public boolean isUsable() {
        return true;
    }

    @Override
    public String getLabel() {
        // Null texts and a zero icon id mean this option carries nothing to display.
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesp() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        return null;
    }
}
