/*
 * Card info page presenter that prefills the phone from the existing card held by the "card"
 * controller. The constructor copies the card's mobile number and quick-pay id into the inherited
 * prefillInfo, with phoneType "QuickPay". loadPrefillMobile then puts the number into an empty
 * phone field.
 */
package app.addcard;

import android.text.TextUtils;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.card.AddOrVerifyCardController;

import addcard.AddCardInfoFragment;
import app.controller.ControllerRegistry;
import model.PayParams;

/**
 * 用已有卡的预留手机号预填手机号信息与输入框。
 */
public final class MobilePrefillHelper extends CardInfoInputPresenter {

    public Card card;

    public MobilePrefillHelper(AddCardInfoFragment fragment) {
        super(fragment);
        AddOrVerifyCardController controller =
                (AddOrVerifyCardController) ControllerRegistry.getController("card");
        if (controller != null) {
            this.card = controller.card;
        }
        PayParams p = prefillInfo;
        // Prefill is skipped when the superclass left no prefillInfo or no card was found, and the
        // fields keep their earlier values.
        if (p != null && card != null) {
            p.mobilePhone = card.getMobilePhone();
            p.phoneType = "QuickPay";
            p.quickPayId = card.getBankQuickPayId();
        }
    }

    /**
     * 手机号输入框为空时填入已有卡的手机号。
     */
    @Override
    public final void loadPrefillMobile() {
        if (card != null) {
            AddCardInfoFragment f = fragment;
            if (f != null) {
                String mobile = card.getMobilePhone();
                // Text the user already typed is kept; only an empty field is filled.
                if (f.phoneInput != null && TextUtils.isEmpty(f.phoneInput.getContent())) {
                    f.phoneInput.setContent(mobile);
                }
            }
        }
    }
}
