/*
 * Sets the shared configuration's account type to email whenever a response is intercepted. It
 * never looks at the response itself, then returns false.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.LoginOptions;

public class EmailLoginCallback extends URSdkCommsCallback {
    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
        NEConfig config = builder.getConfig();

        config.setAccountType(LoginOptions.AccountType.EMAIL);

        return false;
    }
}
