/*
 * Parsed SMS-code login reply. getMobileAccount and getExposedData return the same account
 * whatever the full flag, null when the JSON had none.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSBaseResponse;

/** Reply of the SMS-code login: the signed-in phone account. */
public class RMobileAccountWrap extends URSBaseResponse implements Exposed {
    private UrsUser account;

    public UrsUser getMobileAccount() {
        return account;
    }

    @Override
    public Object getExposedData(boolean full) {
        return account;
    }
}
