/*
 * Remote configuration parsed by Gson. errorTrace stays true when the JSON omits it, and the init
 * reply's appId and key stay null when absent.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSBaseResponse;

/** The SDK's remote configuration: whether errors are traced. */
public class SdkConfig extends URSBaseResponse {
    private boolean errorTrace = true;
    /** SDK init's reply also carries the app id and key (SdkInitTask). */
    private String appId;
    private String key;

    public String getAppId() {
        return appId;
    }

    public String getKey() {
        return key;
    }

    public boolean isErrorTrace() {
        return errorTrace;
    }
}
