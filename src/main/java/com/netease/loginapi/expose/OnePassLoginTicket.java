/*
 * A server reply carrying a one-click ticket; getExposedData returns the reply object itself
 * whether or not full data is asked for.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSBaseResponse;

/** Reply of a one-click ticket request: the ticket that signs the mobile in (onePassTicketLogin). */
public class OnePassLoginTicket extends URSBaseResponse implements Exposed {
    private String ticket;

    public String getTicket() {
        return ticket;
    }

    @Override
    public Object getExposedData(boolean full) {
        return this;
    }
}
