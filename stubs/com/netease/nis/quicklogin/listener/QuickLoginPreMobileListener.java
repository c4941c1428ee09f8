// Stand-in for the carrier one-click login SDK's number pre-fetch listener (not served): the members its callers use.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String ydToken, String mobileNumber);

    void onGetMobileNumberError(String ydToken, String errorMsg);

    boolean onExtendMsg(JSONObject jsonObject);
}
