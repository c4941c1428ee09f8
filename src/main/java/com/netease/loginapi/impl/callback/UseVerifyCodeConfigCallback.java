/*
 * Intercept hook that returns false for every response type, including an RMobileAccountWrap,
 * leaving both the response and the builder unchanged.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RMobileAccountWrap;

public class UseVerifyCodeConfigCallback extends URSdkCommsCallback {

    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {

        if (response instanceof RMobileAccountWrap) {

        }

        return false;
    }

}
