/*
 * Maps four suggest page codes to AddCardNumFragment for BaseSuggestHandler, and every other code
 * maps to null.
 */
package com.netease.epay.sdk.card.ui;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.BaseSuggestHandler;

import addcard.AddCardNumFragment;

public final class FragmentRouter extends BaseSuggestHandler {

    public FragmentRouter(FragmentLayoutActivity activity) {
        super(activity);
    }

    @Override
    public Class getActivityClass(String page) {
        // A switch on a String throws NullPointerException if page is null.
        switch (page) {
            case "016003":
            case "016072":
            case "016073":
            case "017004":
                return AddCardNumFragment.class;
            default:
                return null;
        }
    }
}
