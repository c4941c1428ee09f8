/*
 * Response hook that returns false without reading or changing the response or the builder.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;

public class ConfirmSecondCheckCallback extends URSdkCommsCallback {
    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
        return false;
    }
}
