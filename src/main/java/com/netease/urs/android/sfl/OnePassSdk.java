/*
 * Three asynchronous steps, each answering through Callback: tryGetPhoneNumber yields a String,
 * getOnePassLoginTicket yields an OnePassLoginTicket, and doTicketLogin takes a ticket string with
 * LoginOptions and yields a UrsUser.
 */
package com.netease.urs.android.sfl;

import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.urs.android.sfl.callback.Callback;

/** One-click (carrier) login: the SIM's number, a login ticket for it, the login with the ticket. */
public interface OnePassSdk {
    void tryGetPhoneNumber(Callback<String> callback);

    void getOnePassLoginTicket(Callback<OnePassLoginTicket> callback);

    void doTicketLogin(String ticket, LoginOptions options, Callback<UrsUser> callback);
}
