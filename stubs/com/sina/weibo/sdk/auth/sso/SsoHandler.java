// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler), which is not served:
// no Weibo app here, so an authorization answers the listener with a failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("Weibo is not installed"));
    }

    /**
     * Empty body here; the SDK's authorizeCallBack passes the Weibo app's sign-in result on to the
     * listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
