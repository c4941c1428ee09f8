// Stand-in for the Weibo SDK's auth listener (com.sina.weibo.sdk.auth.WbAuthListener), which is not served.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage error);
}
