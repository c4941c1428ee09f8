/*
 * Handles QR-code login checks. After parent success handling, a check-login response with code
 * 200 or 201 has its message stored through NEQRCodeInfoManager under the string passed as
 * reserved. onIntercept returns false and does nothing else.
 */
package com.netease.loginapi.impl.callback.export;

import com.netease.loginapi.URSdkCommsCallback;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.comms.AsyncCommsBuilder;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.vo.export.NEQRCodeInfoManager;
import com.netease.loginapi.library.vo.export.RQRCodeCheckLogin;
import com.netease.loginapi.util.Commons;

public class QRAuthCallback  extends URSdkCommsCallback {

    @Override
    public boolean onIntercept(Object response, URSAPIBuilder builder, int tag, Object reserved) {
        return false;
    }

    @Override
    public void onSuccess(Object response, AsyncCommsBuilder builder, int tag, Object reserved) {
        // Any exception from parent handling or from storing is caught and dropped, so a failure
        // here never reaches the caller.
        try {
            super.onSuccess(response, builder, tag, reserved);

            if (response instanceof RQRCodeCheckLogin) {

                URSBaseResponse cl = (RQRCodeCheckLogin) response;

                // reserved must be a non-null String to serve as the key. For example, code 201
                // with reserved "qr1" saves the message under "qr1", while code 400 saves nothing.
                if (Commons.inArray(cl.getCode(), new int[]{200,201}) && null != reserved && reserved instanceof String ) {

                    NEQRCodeInfoManager.saveQRCodeInfo((String)reserved,cl.getMessage());

                }
            }
        }catch (Exception e){

        }
    }
}
