/*
 * On a mobile login response, saves the wrapped mobile account into the builder's configuration
 * via saveToSp; other responses pass through untouched.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.vo.RMobileAccountWrap;

public class MobileLoginCallback extends URSdkCommsCallback {

    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {

        if (response instanceof RMobileAccountWrap) {
            UrsUser uspMobileAccount = ((RMobileAccountWrap) response).getMobileAccount();
            // A wrap that holds no mobile account saves nothing.
            if (uspMobileAccount != null) {
                uspMobileAccount.saveToSp(builder.getConfig());
            }

        }

        return false;
    }

}
