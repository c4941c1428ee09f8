// Stand-in for the carrier one-click login SDK's token listener (not served): the members its callers use.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String ydToken, String accessCode);

    void onGetTokenError(String ydToken, String errorMsg);

    default boolean onExtendMsg(JSONObject jsonObject) {
        return false;
    }
}
