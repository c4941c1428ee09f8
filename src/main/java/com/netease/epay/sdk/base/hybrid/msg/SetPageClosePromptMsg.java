/*
 * A missing status reads as 0, so the prompt is set only when the page sends 1 itself; a missing
 * title reads as an empty string.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's close prompt: status 1 asks before the page closes, with the title to ask. */
public class SetPageClosePromptMsg extends BaseMsg {
    public int status;
    public String title;

    public SetPageClosePromptMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        status = args.optInt("status");
        title = args.optString("title");
    }
}
