/*
 * After a mail user registers, copies the new mail account from the response into the builder's
 * configuration. It stores account type email, user name, SSN and token, then writes a trace line.
 */
package com.netease.loginapi.impl.callback;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.vo.RRegisterMailUser;
import com.netease.loginapi.util.Trace;

public class RegisterMailUserCallback extends URSdkCommsCallback {

    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {

        if (response instanceof RRegisterMailUser) {
            RRegisterMailUser rreg = (RRegisterMailUser) response;
            // Only a URSMailAccount from getExposedData(false) is saved; null or any other type
            // skips the whole update and the trace.
            Object reg = rreg.getExposedData(false);
            if (reg instanceof URSMailAccount) {
                URSMailAccount usp = (URSMailAccount) reg;
                NEConfig config = builder.getConfig();
                // With no configuration nothing is stored, but the trace line below is still
                // written.
                if (config != null) {
                    config.setAccountType(LoginOptions.AccountType.EMAIL);
                    // A null or empty username falls back to the SSN, so such an account stores
                    // its SSN as both user name and SSN.
                    config.setUserName(TextUtils.isEmpty(usp.getUsername()) ? usp.getSSN() : usp.getUsername());
                    config.setSSN(usp.getSSN());
                    config.setToken(usp.getToken());
                }
                Trace.p(RegisterMailUserCallback.class, "Save mail user info");
            }
        }
        return false;
    }

}
