/*
 * Card number page presenter for re-signing the existing card taken from the "card" controller. It
 * rejects a typed number whose ending differs from the card's cardNoTail. It adds the card's
 * quick-pay id as prefillQuickPayId when the card is complete. After the default fill it either
 * shows a masked, locked number or hints which tail to enter.
 */
package app.addcard;

import android.view.View;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;

import addcard.AddCardNumFragment;
import addcard.CardFormPresenter;
import app.controller.ControllerRegistry;

import org.json.JSONObject;

/**
 * 对已有卡重新签约：校验卡号尾号、附带预填的 quickPayId，并按已有卡信息填充卡号输入框。
 */
public final class CardPrefillHelper extends CardFormPresenter {

    /**
     * This is null when no "card" controller is registered, and each override then falls back to
     * superclass behaviour alone.
     */
    public Card card;

    public CardPrefillHelper(AddCardNumFragment fragment) {
        super(fragment);
        // The registry entry under "card" must be an AddOrVerifyCardController, or this cast
        // fails.
        AddOrVerifyCardController controller =
                (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            this.card = controller.card;
        }
    }

    /**
     * 输入卡号与已有卡尾号不一致时弹出提示，否则交给父类处理。
     */
    @Override
    public final void validateTail(String value) {
        String cardNoTail = (card != null) ? card.cardNoTail : null;
        // Example: with cardNoTail "1234", input "6222001234" passes on to super, while
        // "6222005678" shows the warning. A null tail skips the check.
        if (cardNoTail != null && !value.endsWith(cardNoTail)) {
            AddCardNumFragment f4 = fragment;
            // The warning is shown only while the fragment has a fragment manager that is not
            // destroyed; otherwise the mismatch neither warns nor reaches super.
            if (f4 != null
                    && f4.getFragmentManager() != null
                    && !f4.getFragmentManager().isDestroyed()) {
                OnlyMessageFragment dialog = OnlyMessageFragment.newInstance(
                        "",
                        f4.getString(R.string.epaysdk_resign_card_error_warming, cardNoTail),
                        null, null);
                dialog.show(f4.getFragmentManager(), "OnlyMessageFragment");
                // Next is enabled again so the user can retry with a corrected number.
                f4.btnNext.setEnabled(true);
            }
        } else {
            super.validateTail(value);
        }
    }

    /**
     * 在基础参数上附加 prefillQuickPayId。
     */
    @Override
    public final JSONObject buildParams(String value) {
        JSONObject params = super.buildParams(value);
        // Only a complete card adds its quick-pay id; an incomplete card sends the base params
        // alone.
        if (card != null && card.cardComplete()) {
            JsonUtil.put("prefillQuickPayId", card.getBankQuickPayId(), params);
        }
        return params;
    }

    /**
     * 卡信息完整时显示掩码卡号并禁止编辑，否则提示输入尾号对应的卡号。
     */
    @Override
    public final void fillCardInfo() {
        super.fillCardInfo();
        if (card == null) return;
        String cardNoTail = card.cardNoTail;
        boolean cardComplete = card.cardComplete();
        AddCardNumFragment f5 = fragment;
        // Nothing is filled when the card number field is not present.
        if (f5.inputCardNum != null) {
            if (cardComplete) {
                // Example: cardNoTail "5678" displays "**** **** **** 5678". The field is then
                // locked and its drawables and tips icon are removed, because the number is not
                // typed.
                f5.inputCardNum.setContent("**** **** **** " + cardNoTail);
                f5.inputCardNum.contentEdit.setEnabled(false);
                f5.inputCardNum.contentEdit.setCompoundDrawables(null, null, null, null);
                f5.inputCardNum.findViewById(R.id.ivTips).setVisibility(View.GONE);
            } else {
                // An incomplete card leaves the field editable and only hints for the number
                // ending in cardNoTail.
                f5.inputCardNum.setHint(
                        f5.getString(R.string.epaysdk_pls_input_tail_cardnum, cardNoTail));
            }
        }
    }
}
