/*
 * The toast text comes from the "title" key: an empty string when the key is absent, null when
 * args is null.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's toast message: the text to show. */
public class ShowToastMsg extends BaseMsg {
    public String title;

    public ShowToastMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        title = args.optString("title");
    }
}
