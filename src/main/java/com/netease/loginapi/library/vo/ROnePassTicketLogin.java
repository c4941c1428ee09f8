/*
 * Parsed one-pass ticket login reply. getAccount and getExposedData return the same account
 * whatever the full flag, null when the JSON had none.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSBaseResponse;

/** Reply of a one-pass (carrier) ticket login: the signed-in account. */
public class ROnePassTicketLogin extends URSBaseResponse implements Exposed {
    private UrsUser account;

    public UrsUser getAccount() {
        return account;
    }

    @Override
    public Object getExposedData(boolean full) {
        return account;
    }
}
