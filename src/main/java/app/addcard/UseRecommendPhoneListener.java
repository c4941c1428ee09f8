package app.addcard;

import android.view.View;

import addcard.AddCardInfoFragment;

/** "Use" on the last-used mobile: puts it into the mobile field and hides the offer. */
public final class UseRecommendPhoneListener implements View.OnClickListener {
    public final AddCardInfoFragment fragment;
    public final String mobilePhone;

    public UseRecommendPhoneListener(AddCardInfoFragment fragment, String mobilePhone) {
        this.fragment = fragment;
        this.mobilePhone = mobilePhone;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEvent("cardInfoInput", "lastUseMobile", "click", null);
        fragment.phoneInput.setContent(mobilePhone);
        fragment.recommendPhoneView.setVisibility(View.GONE);
    }
}
