/*
 * A card controller built from JSON params. It reads the flow type, the SMS flag, the confirm text
 * and an optional quick pay id, then starts the matching activity. When the flow ends, it returns
 * the quick pay id and the autoSign flag through the callback, or exits the SDK if there is no
 * callback. A given quick pay id is looked up in DeviceInfo.quickPayCardList to get the full bound
 * card.
 */
package com.netease.epay.sdk.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.card.ui.AddCardActivity;
import com.netease.epay.sdk.card.ui.ValidateCardActivity;
import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

import app.addcard.QuickPayRequest;
import devicedata.DeviceInfo;
import app.controller.Controller;
import app.controller.ControllerResult;
import result.PayResult;

/**
 * The "card" controller: adds a card (type 3, the default), upgrades one (4), re-signs a bound card
 * (8) on AddCardActivity, or verifies a signed card to set, find back a password or verify the identity (6, 7, 5)
 * on ValidateCardActivity,
 * and ends with the bound card's quick pay id.
 */
public class AddOrVerifyCardController extends BaseController {
    public final int type;
    public final boolean isSmsVerified;
    /** The short pay password set on the way (setPwd), sent once the card is bound. */
    public String shortPayPwd;
    /** The bound card to re-sign or verify (type 8). */
    public Card card;
    /** The SMS page's confirm button text. */
    public String confirmText;

    @Keep
    public AddOrVerifyCardController(JSONObject params, Controller callback) {
        super(params, callback);
        // Missing params and a missing type key both give 3.
        type = params == null ? 3 : params.optInt("type", 3);
        isSmsVerified = params != null && params.optBoolean("isSmsVerified");
        // The null fallback is what comes back when the key is absent.
        confirmText = params == null ? null : params.optString("confirmText", null);
        String quickPayId = params == null ? null : params.optString("quickPayId", null);
        if (quickPayId != null) {
            card = new Card(quickPayId);
            // a bound card of the pay-method answer (re-sign) comes with its bank, tail and mobile
            if (DeviceInfo.quickPayCardList != null) {
                for (Card bound : DeviceInfo.quickPayCardList) {
                    if (quickPayId.equals(bound.getBankQuickPayId())) {
                        card = bound;
                    }
                }
            }
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        // Setting or finding back a password and verifying the identity (6, 7, 5) start from the signed cards.
        Intent intent = new Intent(context, type == 5 || type == 6 || type == 7 ? ValidateCardActivity.class : AddCardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isSmsVerified", isSmsVerified);
        // An intent started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Ends the card flow: the bound card (quickPayId, autoSign) goes back with a success. */
    @Override
    public void deal(PayResult r) {
        JSONObject data = null;
        // Only a QuickPayRequest payload produces data. Any other result passes null data on.
        if (r.obj instanceof QuickPayRequest) {
            QuickPayRequest request = (QuickPayRequest) r.obj;
            data = new JSONObject();
            com.netease.epay.sdk.base.util.JsonUtil.put("quickPayId", request.quickPayId, data);
            com.netease.epay.sdk.base.util.JsonUtil.put("autoSign", request.autoSign, data);
        }
        // The activity is finished before the result is passed on, unless it is already finishing.
        if (r.activity != null && !r.activity.isFinishing()) {
            r.activity.finish();
        }
        if (callback != null) {
            ControllerResult result = new ControllerResult(r.code, r.msg, data, r.activity);
            // The same JSON is also set as the result's obj.
            result.obj = data;
            exitByCallback(result);
        } else {
            // Without a callback, the raw PayResult goes to exitSdk instead.
            exitSdk(r);
        }
    }
}
