/*
 * Reads four keys from args. An absent URL or package name comes back as an empty string, not
 * null; only null args leave the fields null.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's open-app message: the app, the URL to open in it, else a backup URL. */
public class OpenOuterAPPMsg extends BaseMsg {
    public String packageName;
    public String openURL;
    public String backupURL;

    public OpenOuterAPPMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        packageName = args.optString("packageName");
        openURL = args.optString("openURL");
        backupURL = args.optString("backupURL");
    }
}
