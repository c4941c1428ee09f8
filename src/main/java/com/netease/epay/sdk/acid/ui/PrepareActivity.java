/*
 * As soon as the page initializes, posts the base request parameters to account_identity_main.htm
 * with loading shown, and leaves the response to PrepareCallback, which is given this activity.
 */
package com.netease.epay.sdk.acid.ui;

import android.os.Bundle;

import app.config.RequestParamsBuilder;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;

import ui.confirmid.PrepareCallback;

public class PrepareActivity extends SdkActivity {
    @Override
    public final void initPage(Bundle savedInstanceState) {
        HttpClient.requestWithLoading("account_identity_main.htm", new RequestParamsBuilder().build(null), false,
                this, new PrepareCallback(this));
    }
}
