/*
 * Click handler for the mobile description element of the card form; it only reports a
 * cardInfoInput tracking event.
 */
package app.cardpay;

import android.view.View;

import app.pay.BankCardInfoFragment;

public final class MobileDescClickListener implements View.OnClickListener {
    public final BankCardInfoFragment page;

    public MobileDescClickListener(BankCardInfoFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.trackCardInputEvent("cardInfoInput", "mobileDescription", "click", null);
    }

}
