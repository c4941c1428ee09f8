/*
 * Parsed reply carrying a ticket. The exposed data is the URL built by buildAuthorizedUrl, so that
 * method must run first or the app receives null.
 */
package com.netease.loginapi.library.vo;

import android.net.Uri;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSBaseResponse;

/** Reply of a token-to-ticket request: the web ticket, made into a signed-in URL by buildAuthorizedUrl. */
public class RToken2Ticket extends URSBaseResponse implements Exposed {
    private String ticket;
    /**
     * Gson skips transient fields, so the built URL never comes from or goes into JSON.
     */
    private transient String authorizedUrl;

    public String getTicket() {
        return ticket;
    }

    public void buildAuthorizedUrl(String url, String errorUrl, String domain) {
        // The three parameters are appended after any existing query and URL-encoded by
        // Uri.Builder; a null ticket is sent as an empty value.
        authorizedUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("ticket", ticket == null ? "" : ticket)
                .appendQueryParameter("errorUrl", errorUrl)
                .appendQueryParameter("domain", domain)
                .build().toString();
    }

    @Override
    public Object getExposedData(boolean full) {
        return authorizedUrl;
    }
}
