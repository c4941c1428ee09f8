/*
 * A Runnable that adds one loading fragment to an activity and passes the request url and delay to
 * it as fragment arguments. When the activity is no longer valid, it does nothing.
 */
package com.netease.epay.sdk.base.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.LoadingFragment;

/**
 * Shows the request spinner (LoadingFragment, tag "netLoading") for an API url, after the
 * configured delay (see LoadingManager).
 */
public final class ShowLoadingTask implements Runnable {
    public final String url;
    public final long delay;
    public final FragmentActivity activity;

    public ShowLoadingTask(String url, long delay, FragmentActivity activity) {
        this.url = url;
        this.delay = delay;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checking the tag keeps at most one spinner per activity, even when several requests
        // schedule their own tasks.
        if (!JsonUtil.isContextValid(activity) || activity.getSupportFragmentManager().findFragmentByTag("netLoading") != null) {
            return;
        }
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString("sdk_api_url", url);
        args.putLong("sdk_loading_delay", delay);
        fragment.setArguments(args);
        JsonUtil.showFragment(fragment, "netLoading", activity, true);
    }
}
