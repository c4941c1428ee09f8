/*
 * Card-adding presenter for a card that is already partly known. When SessionState.imageLoader
 * holds a Card, it is kept and used to adjust the parent presenter's behavior. A complete card
 * adds its quick pay id to the request, shows a masked number and locks the number field. An
 * incomplete card only changes the hint to ask for the tail. The tail check rejects numbers that
 * do not end with the stored tail.
 */
package app.cardpay;

import android.view.View;

import app.pay.AddCardFragment;
import app.session.SessionState;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.l_2;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.pay.R$id;
import com.netease.epay.sdk.pay.R$string;

import org.json.JSONObject;

/**
 * 预填卡的特殊逻辑要放在该类
 */
public final class PrefillCardInput extends ParentPresenter {
    /**
     * Null when the session object is not a Card; each override then behaves like the parent.
     */
    public Card card;

    public PrefillCardInput(AddCardFragment fragment) {
        super(fragment);
        if (SessionState.imageLoader instanceof Card) {
            card = (Card) SessionState.imageLoader;
        }
    }

    @Override
    public final JSONObject buildParams(String billPhone) {
        JSONObject params = super.buildParams(billPhone);
        if ((card != null) && card.cardComplete()) {
            l_2.r("prefillQuickPayId", card.getBankQuickPayId(), params);
        }
        return params;
    }

    @Override
    public final void fillCardInfo() {
        super.fillCardInfo();
        if (card != null) {
            String cardNoTail = card.cardNoTail;
            boolean cardComplete = card.cardComplete();
            InputItemLayout cardNoInput = fragment.cardNoInput;
            if (cardNoInput != null) {
                // For a complete card the field shows a masked number and its tips icon is hidden;
                // otherwise the hint asks for the known tail.
                if (cardComplete) {
                    // Only the tail is shown: tail 1234 gives "**** **** **** 1234".
                    cardNoInput.setContent("**** **** **** " + cardNoTail);
                    fragment.cardNoInput.c.setEnabled(false);
                    fragment.cardNoInput.c.setCompoundDrawables(null, null, null, null);
                    fragment.cardNoInput.findViewById(R$id.ivTips).setVisibility(View.GONE);
                } else {
                    cardNoInput.setHint(fragment.getString(R$string.epaysdk_pls_input_tail_cardnum, cardNoTail));
                }
            }
        }
    }

    @Override
    public final void checkCardTail(String content) {
        String cardNoTail = null;
        if(card != null) {
            cardNoTail= card.cardNoTail;
        }
        // A card with no stored tail, or input ending with it, goes to the parent check. With tail
        // 1234, input 6222001234 passes through.
        if(cardNoTail != null && !content.endsWith(cardNoTail)) {
            // The warning is shown only while the fragment manager exists and is not destroyed;
            // the next button is re-enabled with it.
            if((fragment != null) && fragment.getFragmentManager() != null &&
                    !fragment.getFragmentManager().isDestroyed()) {
                OnlyMessageFragment.f("", fragment.getString(R$string.epaysdk_resign_card_error_warming, cardNoTail), null, null).show(fragment.getFragmentManager(), "OnlyMessageFragment");
                fragment.nextButton.setEnabled(true);
            }
        } else {
            super.checkCardTail(content);
        }
    }
}
