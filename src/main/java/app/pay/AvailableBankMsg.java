/*
 * Message object that takes an optional availableAppBankId string from a JSON argument object,
 * leaving the field null when no object is given.
 */
package app.pay;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public class AvailableBankMsg extends BaseMsg {
    public String availableAppBankId;

    public AvailableBankMsg(JSONObject args) {
        if(args == null) {
            return;
        }

        availableAppBankId = args.optString("availableAppBankId");
    }
}
