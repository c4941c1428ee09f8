/*
 * Implements TokenProvider over the QuickLogin library: it gets an instance for the business id,
 * asks it for a token for the phone number, and forwards either outcome unchanged to the callback.
 */
package com.netease.epay.sdk.cphone;

import android.content.Context;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import service.TokenProvider;

public class QuickLoginHandler implements TokenProvider {
    @Override
    public void getToken(Context context, String businessId, String phoneNo, final TokenCallback callback) {
        QuickLogin instance;
        try {
            instance = QuickLogin.getInstance(context.getApplicationContext(), businessId);
        } catch (Exception e) {
            callback.onInitError(e);
            return;
        }
        instance.getToken(phoneNo, new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String uuid, String jToken) {
                callback.onGetTokenSuccess(uuid, jToken);
            }

            @Override
            public void onGetTokenError(String msg, String errorMsg) {
                callback.onGetTokenError(msg, errorMsg);
            }
        });
    }
}
