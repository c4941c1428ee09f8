package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.URSBaseResponse;

/** Reply of a one-pass (carrier) ticket login: the signed-in account. */
public class ROnePassTicketLogin extends URSBaseResponse {
    private UrsUser account;

    public UrsUser getAccount() {
        return account;
    }
}
