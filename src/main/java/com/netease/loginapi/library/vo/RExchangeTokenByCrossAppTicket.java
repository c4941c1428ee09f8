/*
 * Parsed reply of a cross-app ticket exchange. Both forms of its exposed data are the account
 * itself, null when the reply carried none.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSBaseResponse;

/** Reply of a cross-app ticket exchange: the account signed in with it. */
public class RExchangeTokenByCrossAppTicket extends URSBaseResponse implements Exposed {
    private UrsUser account;

    @Override
    public Object getExposedData(boolean full) {
        return account;
    }
}
