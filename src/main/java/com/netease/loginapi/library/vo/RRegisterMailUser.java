/*
 * Parsed registration reply that exposes the new mail account in both forms, null when the reply
 * carried none.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSBaseResponse;

/** Reply of a mail registration: the new account. */
public class RRegisterMailUser extends URSBaseResponse implements Exposed {
    private URSMailAccount account;

    @Override
    public Object getExposedData(boolean full) {
        return account;
    }
}
