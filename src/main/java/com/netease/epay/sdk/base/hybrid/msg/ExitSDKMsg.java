/*
 * With null args every field stays null. A missing key reads as an empty string, and isSuccess
 * passes only when code is exactly "000000".
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's exit message: the code and message the SDK ends with. */
public class ExitSDKMsg extends BaseMsg {
    public String code;
    public String message;

    public ExitSDKMsg(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        code = args.optString("code");
        message = args.optString("message");
    }

    public boolean isSuccess() {
        return "000000".equals(code);
    }
}
