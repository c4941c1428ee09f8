/*
 * Reads four keys from args, and null args leave every field null. A missing key becomes an empty
 * string, which isSuccess counts as failure, since only "000000" passes.
 */
package com.netease.epay.sdk.base.hybrid.msg;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

/** The page's oneKeyAddCardResult message: the new card's quick pay id or the error. */
public class OneKeyAddCardResult extends BaseMsg {
    public String resultCode;
    public String errorDesc;
    public String quickPayId;

    public OneKeyAddCardResult(JSONObject args) {
        if (args == null) {
            return;
        }
        context = args.optString("context");
        resultCode = args.optString("resultCode");
        errorDesc = args.optString("errorDesc");
        quickPayId = args.optString("quickPayId");
    }

    public boolean isSuccess() {
        return "000000".equals(resultCode);
    }
}
