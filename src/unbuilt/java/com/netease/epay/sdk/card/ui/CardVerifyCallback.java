package com.netease.epay.sdk.card.ui;

import addcard.AddCardNumFragment;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.card.AddOrVerifyCardController;

import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;

import org.json.JSONException;

/**
 * Handles the result of the password step. On success it stores the password on the "card"
 * controller and moves on to card number entry; otherwise it exits with the step's own code and
 * message.
 */
public final class CardVerifyCallback extends Controller {

    public final AddCardActivity.PwdCallback host;

    public CardVerifyCallback(AddCardActivity.PwdCallback callback) {
        this.host = callback;
    }

    @Override
    public final void handle(ControllerResult result) {
        if (result.isSuccess) {
            try {
                AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
                // If the "card" controller is no longer registered, the password is not stored,
                // but the card number screen is still shown.
                if (controller!=null) {
                    controller.psw = result.otherParams.getString("psw");
                }
                this.host.activity.showFragment(new AddCardNumFragment());
            } catch (JSONException e) {
                EpayLog.logError("EP0408", e);
                this.host.activity.exitSdk("FC0502", "SDK内部出现错误退出");
            }
        } else {
            this.host.activity.exitSdk(result.code, result.msg);
        }
    }
}
