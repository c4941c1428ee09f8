/*
 * Click handler that tracks the tap, writes the stored last-used mobile number into the phone
 * field and hides the mask view.
 */
package app.addcard;

import android.view.View;

import addcard.AddCardInfoFragment;

/**
 * 点击“上次使用的手机号”后填入该号码并隐藏提示视图。
 */
public final class LastUseMobileClickListener implements View.OnClickListener {

    public final AddCardInfoFragment fragment;
    public final String mobile;

    public LastUseMobileClickListener(AddCardInfoFragment fragment, String mobile) {
        this.fragment = fragment;
        // The number is fixed when the listener is created, so a different number needs a new
        // listener.
        this.mobile = mobile;
    }

    @Override
    public final void onClick(View v) {
        AddCardInfoFragment f = fragment;
        f.trackEvent("cardInfoInput", "lastUseMobile", "click", null);
        f.phoneInput.setContent(mobile);
        f.maskView.setVisibility(View.GONE);
    }
}
