/*
 * Starts the "card" controller for the clicked card, with CardResolveCallback handling its result.
 * It then reports the click with the card's bank id, quick pay id and description.
 */
package app.cardpay;

import android.app.Activity;
import android.view.View;

import app.track.DataTracker;
import verify.FaceVerifyParams;
import app.controller.ControllerRegistry;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.JsonUtil;

import java.util.HashMap;

/**
 * View.OnClickListener for card resolve in PayMethodAdapter
 *
 * Starts the "card" controller for the given card and tracks the click.
 */
public final class CardResolveClickListener implements View.OnClickListener {
    public final Card card;

    public CardResolveClickListener(Card card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Activity activity = JsonUtil.getActivity(v);
        // The activity comes from the clicked view, and FaceVerifyParams.fromCard builds the
        // controller input from the card.
        ControllerRegistry.dispatch("card", activity,
                FaceVerifyParams.fromCard(card),
                new CardResolveCallback(activity));

        HashMap<String, String> param = new HashMap<>();
        // A null card is reported with empty strings for all three values.
        param.put("bankid", (card != null) ? card.bankId : "");
        param.put("quickpayid", (card != null) ? card.getBankQuickPayId() : "");
        param.put("resultdesc", (card != null) ? card.getDesp() : "");
        DataTracker.report("cardResolveClick", "pay", "payMethod", param);
    }
}
