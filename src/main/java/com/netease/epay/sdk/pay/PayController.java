/*
 * The constructor reads the order id, the channel and four pay-mode flags from the start params
 * once, along with the bus's credentials. Every other field is mutable flow state that
 * PayingActivity's pages set and read while paying. start only opens PayingActivity, and deal
 * exits the controller with whatever result it receives.
 */
package com.netease.epay.sdk.pay;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

import app.controller.Controller;
import result.PayResult;

/**
 * The "pay" controller (started by OrderPayAction/QuickPayAction after registration): holds the pay
 * flow's state for PayingActivity and its fragments, and ends the flow with the pay's result.
 */
public class PayController extends BaseController {
    public final String orderId;
    public final String channel;
    public final boolean useBalance;
    public final boolean useBank;
    public final boolean useCard;
    public final boolean useNewVersion;

    /** A wallet sub-order must be placed before the pay methods are asked for. */
    public boolean needSubOrder;
    public boolean switchAccountHit;
    public boolean switchAccountStarted;
    /** Pay info kept from an earlier query, restored once instead of asking the server. */
    public String cachedPayInfoJson;
    /** The card to pay with (set by the card and account-switch steps). */
    public String quickPayId;
    public boolean reordered;
    /** The order-info page is shown before paying. */
    public boolean showOrderInfo;
    public boolean payChooserInitialized;
    /** The short password set on the way (add card and pay), sent with the pay. */
    public String shortPayPwd;
    /** The card pay page first asks for the banks that sign through the gate. */
    public boolean queryGateSignBank;
    public String bankStyleId;
    /** The card whose limit a face check raised (UpLimitDialogListener). */
    public String promoteLimitQuickPayId;
    /** Ask the server for the pay methods again instead of using the kept ones. */
    public boolean requeryPayMethods;
    /** The pay-method answer of this pay. */
    public app.payment.model.CachedPayInfo payInfo;
    /** The login the pay-method query sends (the bus's). */
    public final UserCredentialsInternal userCredentials;

    @Keep
    public PayController(JSONObject params, Controller callback) {
        super(params, callback);
        // Null params or a missing key leave the strings null and the flags false. The null
        // fallback keeps a missing order id null rather than empty.
        orderId = params == null ? null : params.optString("orderId", null);
        channel = params == null ? null : params.optString("channel", null);
        useBalance = params != null && params.optBoolean("useBalance");
        useBank = params != null && params.optBoolean("useBank");
        useCard = params != null && params.optBoolean("useCard");
        useNewVersion = params != null && params.optBoolean("useNewVersion");
        // Holds the credentials object the bus had at construction; reassigning the bus field
        // later does not change this one.
        userCredentials = getBus().userCredentials;
    }

    @Keep
    @Override
    public void start(Context context) {
        // Only opens the paying page; the pay state lives on this controller.
        PayingActivity.startPayingActivity(context);
    }

    @Override
    public void deal(PayResult r) {
        // Unlike the password controllers, this one does not finish the result's activity before
        // exiting.
        exit(r);
    }
}
