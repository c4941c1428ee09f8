/*
 * Saves the account from a one-pass ticket login response into the builder's configuration via
 * saveToSp. Other response types are ignored, and the method always returns false.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.ROnePassTicketLogin;

public class OnePassTicketLoginCallback extends URSdkCommsCallback {

    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {

        if (response instanceof ROnePassTicketLogin) {
            ((ROnePassTicketLogin) response).getAccount().saveToSp(builder.getConfig());
        }

        return false;
    }

}
