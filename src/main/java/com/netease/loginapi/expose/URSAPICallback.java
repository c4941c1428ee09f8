// Stand-in for the URS login SDK result callback (com.netease.loginapi.expose.URSAPICallback).
package com.netease.loginapi.expose;

public interface URSAPICallback {
    /**
     * data is the reply's result, and tag is whatever the request carried, such as the uuid set by
     * requestQRCodeAuth.
     */
    void onSuccess(URSAPI action, Object data, Object tag);

    void onError(URSAPI action, int type, int code, String msg, Object pojo, Object tag);
}
