package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSBaseResponse;

/** The SDK's remote configuration: whether errors are traced. */
public class SdkConfig extends URSBaseResponse {
    private boolean errorTrace = true;

    public boolean isErrorTrace() {
        return errorTrace;
    }
}
