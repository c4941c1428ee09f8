/*
 * Maps a suggestion code to the class to open for the card screen. Four listed codes give
 * AddCardFragment, and any other code gives null.
 */
package com.netease.epay.sdk.pay.ui.card;

import app.pay.AddCardFragment;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.BaseSuggestHandler;

public final class CardPayActivity$SuggestHandler extends BaseSuggestHandler {

    public CardPayActivity$SuggestHandler(FragmentLayoutActivity activity) {
        super(activity);
    }

    @Override
    public final Class getActivityClass(String code) {
        // A null code throws NullPointerException, as any switch on a String does.
        switch (code) {
            case "016003":
            case "016072":
            case "016073":
            case "017004":
                return AddCardFragment.class;
            default:
                return null;
        }
    }
}
