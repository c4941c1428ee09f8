/*
 * Asynchronous token request: getToken answers through a TokenCallback that separates a set-up
 * failure, a failed token request, and success with a uuid and token.
 */
package service;

import android.content.Context;

/** Gets a carrier token that proves the SIM's number (CPhoneEntrance; QuickLoginHandler). */
public interface TokenProvider {
    void getToken(Context context, String businessId, String phoneNo, TokenCallback callback);

    interface TokenCallback {
        void onInitError(Exception exception);

        void onGetTokenError(String msg, String errorMsg);

        void onGetTokenSuccess(String uuid, String jToken);
    }
}
