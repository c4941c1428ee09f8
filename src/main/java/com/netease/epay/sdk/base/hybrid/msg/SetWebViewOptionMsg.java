/*
 * When absent, hideLeftBtns falls back to false and title to an empty string; with null args,
 * title stays null instead.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's web-view options: hide the title bar's left buttons, the title to show. */
public class SetWebViewOptionMsg extends BaseMsg {
    public boolean hideLeftBtns;
    public String title;

    public SetWebViewOptionMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        hideLeftBtns = args.optBoolean("hideLeftBtns");
        title = args.optString("title");
    }
}
