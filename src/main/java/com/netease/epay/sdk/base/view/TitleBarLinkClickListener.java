/*
 * Click handler that opens the shared help URL in the in-app web view, using the title bar's
 * context. The URL is read when clicked and nothing happens if it is empty.
 */
package com.netease.epay.sdk.base.view;

import android.text.TextUtils;
import android.view.View;

import com.netease.epay.sdk.base.ui.WebViewActivity;
import devicedata.DeviceInfo;

public final class TitleBarLinkClickListener implements View.OnClickListener {
    public final FragmentTitleBar titleBar;

    public TitleBarLinkClickListener(FragmentTitleBar fragmentTitleBar) {
        this.titleBar = fragmentTitleBar;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(DeviceInfo.helpMainUrl)) {
            WebViewActivity.start(titleBar.getContext(), DeviceInfo.helpMainUrl);
        }
    }
}
