/*
 * Links error codes to page classes through getActivityClass. shouldSuggest is true when the event
 * type maps to a page. triggerSuggestAction creates that page by reflection and puts it in the
 * activity's content slot, with no way back.
 */
package com.netease.epay.sdk.base.util;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;

/** Maps an error code to the page that handles it; the suggested action shows that page again. */
public abstract class BaseSuggestHandler {
    public final FragmentLayoutActivity activity;

    public BaseSuggestHandler(FragmentLayoutActivity activity) {
        this.activity = activity;
    }

    /** The page class for the code, or null. */
    public abstract Class getActivityClass(String code);

    public boolean shouldSuggest(String eventType) {
        // Passes the event type to getActivityClass as a code; null is false without calling it.
        return eventType != null && getActivityClass(eventType) != null;
    }

    public void triggerSuggestAction(String suggest, String errorCode) {
        // The suggest text is not used; only the error code picks the page.
        Class page = errorCode == null ? null : getActivityClass(errorCode);
        if (page == null) {
            return;
        }
        try {
            // The page is built with its no-argument constructor and cast to Fragment. A class
            // without that constructor, or one that isn't a Fragment, throws. The error is logged
            // and the current page stays.
            activity.replaceFragment((Fragment) page.newInstance());
        } catch (Exception e) {
            EpayLog.logException("EP0190", e);
        }
    }
}
