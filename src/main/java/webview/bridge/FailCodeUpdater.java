/*
 * Handles the bridge event that sets a web view's fail code. paramType tells the bridge which bean
 * class to build from the event, and handle copies the bean's fail type onto the NTESWebView. A
 * null bean, or a null or empty fail type, leaves the current fail code unchanged, but the log
 * line records the value in every case.
 */
package webview.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.sdk.event.weview.NESetFailCodeBean;
import com.netease.sdk.view.NTESWebView;

import bridge.BridgeEventHandler;
import logging.Logger2;
import oblaza.SchemeCallback;

public final class FailCodeUpdater implements BridgeEventHandler<NESetFailCodeBean> {
    public final NTESWebView webView;

    public FailCodeUpdater(NTESWebView webView) {
        this.webView = webView;
    }

    @Override
    public final Class<NESetFailCodeBean> paramType() {
        return NESetFailCodeBean.class;
    }

    @Override
    public final void handle(@Nullable NESetFailCodeBean _data, @NonNull SchemeCallback callback) {
        String failType = _data != null ? _data.getFailType() : null;
        if (!TextUtils.isEmpty(failType)) {
            webView.setFailCode(failType);
        }
        Logger2.log("NTESWebView", NTESWebView.describeSession(this.webView) + " webView updateFailType " + failType);
    }
}
