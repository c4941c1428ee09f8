/*
 * Reads context and both URLs from args. A missing key gives an empty string rather than null,
 * while null args leave all three null.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's open-wallet message: the wallet app's route, else its download page. */
public class OpenEpayAppMsg extends BaseMsg {
    public String routeURL;
    public String downloadURL;

    public OpenEpayAppMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        routeURL = args.optString("routeURL");
        downloadURL = args.optString("downloadURL");
    }
}
