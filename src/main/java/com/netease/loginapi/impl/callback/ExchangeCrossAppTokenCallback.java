/*
 * After a cross-app ticket is exchanged, saves the user carried by the response into the builder's
 * configuration through saveToSp, then returns false.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.vo.RExchangeTokenByCrossAppTicket;

public class ExchangeCrossAppTokenCallback extends URSdkCommsCallback {
    @Override
    public boolean onIntercept(Object obj, URSAPIBuilder builder, int tag, Object reserved) {
        // Any other response type is ignored.
        if (obj instanceof RExchangeTokenByCrossAppTicket) {
            RExchangeTokenByCrossAppTicket resp = (RExchangeTokenByCrossAppTicket) obj;
            UrsUser user = (UrsUser) resp.getExposedData(false);
            // When getExposedData(false) yields null, nothing is saved.
            if (user != null) {
                user.saveToSp(builder.getConfig());
            }
        }
        return false;
    }
}
