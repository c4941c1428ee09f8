/*
 * Puts the recommended number into the phone field, hides the recommendation bubble and tracks the
 * click.
 */
package app.cardpay;

import android.view.View;

import app.pay.BankCardInfoFragment;

/**
 * View.OnClickListener for mobile phone recommendation in BankCardInfoFragment
 */
public final class MobileRecommendClickListener implements View.OnClickListener {
    public final BankCardInfoFragment fragment;
    public final String mobile;

    public MobileRecommendClickListener(BankCardInfoFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {
        fragment.trackCardInputEvent("cardInfoInput",
                "lastUseMobile", "click", null);
        fragment.phoneInput.setContent(mobile);
        // rootView3 is set by CardInfoRecommendHandler before it attaches this listener, so it is
        // present when the click arrives.
        fragment.rootView3.setVisibility(View.GONE);
    }
}
