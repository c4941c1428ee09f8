/*
 * Handles the result of a verification step in the add-card flow. Success moves the host activity
 * to the card-number screen; a failed result, or an error reading the returned password, goes to
 * the host's failure dispatch.
 */
package com.netease.epay.sdk.card.ui;

import addcard.AddCardNumFragment;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.card.AddOrVerifyCardController;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import org.json.JSONException;

public final class CardVerifyCallback extends Controller {

    public final AddCardActivity host;

    public CardVerifyCallback(AddCardActivity callback) {
        this.host = callback;
    }

    @Override
    public final void handle(ControllerResult result) {
        if (result.isSuccess) {
            try {
                AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
                if (controller!=null) {
                    // getString throws JSONException when "psw" is absent, so the fragment switch
                    // is skipped and the generic error is reported; with no "card" controller
                    // registered nothing is read.
                    controller.shortPayPwd = result.otherParams.getString("psw");
                }
                this.host.replaceFragment(new AddCardNumFragment());
            } catch (JSONException e) {
                EpayLog.logError("EP0408", e);
                this.host.dispatchFailure("FC0502", "SDK内部出现错误退出");
            }
        } else {
            this.host.dispatchFailure(result.code, result.msg);
        }
    }
}
