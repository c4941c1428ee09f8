/*
 * Takes context and data from args. A missing data key yields an empty string, while null args
 * leave both null.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's clipboard message: the text to copy. */
public class SetClipboardMsg extends BaseMsg {
    public String data;

    public SetClipboardMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        data = args.optString("data");
    }
}
