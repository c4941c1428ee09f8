/*
 * Click handler for the mobile number description that only tracks a mobileDescription click event
 * and changes no view or state.
 */
package app.addcard;

import android.view.View;

import addcard.AddCardInfoFragment;

/**
 * 点击手机号说明时上报事件。
 */
public final class MobileDescClickListener implements android.view.View.OnClickListener {
    public final AddCardInfoFragment fragment;

    public MobileDescClickListener(AddCardInfoFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        fragment.trackEvent("cardInfoInput", "mobileDescription", "click", null);
    }
}
