/*
 * Closes itself as soon as its page setup runs, without showing anything.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;

public class CCBPayResultActivity extends SdkActivity {

    @Override
    public final void initPage(Bundle savedInstanceState) {
        finish();
    }
}
