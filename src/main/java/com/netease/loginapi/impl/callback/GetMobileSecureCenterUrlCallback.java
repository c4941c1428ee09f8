/*
 * Builds an authorized URL onto a token-to-ticket response using the error URL and domain from the
 * MobileSecureCenterUrlConfig given at construction. The login URL passed with them is formatted
 * from the configuration's id and key.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.MobileSecureCenterUrlConfig;
import com.netease.loginapi.library.vo.RToken2Ticket;
import com.netease.loginapi.library.vo.RToken2Ticket4Masc;

public class GetMobileSecureCenterUrlCallback extends URSdkCommsCallback {

    /**
     * Supplies the URL, error URL and domain; set once in the constructor.
     */
    private MobileSecureCenterUrlConfig mProxy;

    public GetMobileSecureCenterUrlCallback(MobileSecureCenterUrlConfig proxy) {
        mProxy = proxy;
    }

    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
        // The cast expects an RToken2Ticket4Masc; any other response type throws
        // ClassCastException before a URL is built.
        RToken2Ticket usp = (RToken2Ticket4Masc) response;
        NEConfig config = builder.getConfig();

        // With no configuration, no URL is built and the response is left unchanged.
        if (config != null) {
            String loginUrl = mProxy.formatLoginUrl(config.getId(), config.getKey());
            usp.buildAuthorizedUrl(loginUrl, mProxy.getErrorUrl(), mProxy.getDomain());
        }
        return false;
    }

}
