/*
 * Turns a token-to-ticket response into an authorized URL built from a target URL, an error URL
 * and a domain. All three are fixed in the constructor, and each falls back to a built-in default
 * when passed null or empty.
 */
package com.netease.loginapi.impl.callback;

import android.text.TextUtils;

import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RToken2Ticket;

public class Token2TicketCallback extends URSdkCommsCallback {

    private static final String DEFAULT_URL = "http://reg.sso.example/Main.jsp";
    private static final String DEFAULT_ERROR_URL = "http://reg.sso.example/error.jsp";
    private static final String DEFAULT_DOMAIN = "sso.example";

    /**
     * Never empty after construction, since each empty argument is replaced by its default.
     */
    private String url;
    private String errorUrl;
    private String domain;

    public Token2TicketCallback(String url, String errorUrl, String domain) {
        // TextUtils.isEmpty treats null and zero-length alike, so either one selects the default.
        this.url = (TextUtils.isEmpty(url)) ? DEFAULT_URL : url;
        this.errorUrl = (TextUtils.isEmpty(errorUrl)) ? DEFAULT_ERROR_URL : errorUrl;
        this.domain = (TextUtils.isEmpty(domain)) ? DEFAULT_DOMAIN : domain;
    }

    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
        // The cast expects an RToken2Ticket; another response type throws ClassCastException.
        RToken2Ticket usp = (RToken2Ticket) response;
        usp.buildAuthorizedUrl(url, errorUrl, domain);
        return false;
    }
}
