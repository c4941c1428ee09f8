/*
 * Wraps a payment option as a click handler. When it is built, it picks a delegate from the
 * option's concrete type and its useable status string, and onClick forwards to that delegate.
 * Bank cards get a delegate only for one status, and balance options for three. Any other type or
 * status leaves no delegate, so clicks do nothing.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;

import app.model.CardBase;
import app.payment.model.BalancePayOption;
import com.netease.epay.sdk.base.model.Card;

public final class CardClickListener implements View.OnClickListener {

    public final CardBase card;
    public final View.OnClickListener listener;

    public CardClickListener(CardBase card) {
        this.card = card;
        View.OnClickListener clickListener = null;

        // Pick a handler that resolves why the option cannot be used right now.
        if (card instanceof Card) {

            Card bankCard = (Card) card;
            // An exact string match is required, so any other status, including null, leaves the
            // listener null.
            if (TextUtils.equals(bankCard.useable, "QUICKPAY_PLATFORM_NOT_SUPPORT_PAYGATE")) {
                clickListener = new CardResolveClickListener(bankCard);
            }

        } else if (card instanceof BalancePayOption) {

            BalancePayOption balancePayOption = (BalancePayOption) card;
            String useable = balancePayOption.useable;
            if (TextUtils.equals("NEED_INSTALL_CERTIFICATE", useable)) {
                clickListener = new BalanceResolveClickListener(balancePayOption);
            } else if (TextUtils.equals("NEED_UPGRADE", useable)) {
                clickListener = new BalanceResolveClickListener2(balancePayOption);
            } else {
                if (TextUtils.equals("NEED_CERTIFICATE", useable)) {
                    // For "NEED_CERTIFICATE" the click opens the option's certificate URL rather
                    // than resolving in place.
                    clickListener = new UrlOpenClickListener(balancePayOption.certificateUrl);
                }
            }
        }

        this.listener = clickListener;
    }

    @Override
    public final void onClick(View view) {
        // The delegate is null when no status matched, so the click is silently ignored.
        if (this.listener != null) {
            this.listener.onClick(view);
        }

    }

}
