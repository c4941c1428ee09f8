/*
 * Dialog callback for the add-card screen: confirming it reports the user-abort error code to the
 * host card-pay activity, which ends the card payment with that error.
 */
package app.cardpay;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.error.ErrorConstant;
import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.pay.ui.card.CardPayActivity;

import app.pay.AddCardFragment;

public final class CardPayCancelListener implements TitleMessageFragment.Callback {
    public final AddCardFragment fragment;
    public CardPayCancelListener(AddCardFragment addCardFragment) {
        this.fragment = addCardFragment;
    }

    @Override
    public final void onConfirm() {
        Fragment fragment = this.fragment;
        // If the fragment sits in any other activity, or is no longer attached and getActivity()
        // returns null, the instanceof check fails and confirming does nothing.
        if (fragment.getActivity() instanceof CardPayActivity) {
            ((CardPayActivity) fragment.getActivity()).onError(ErrorConstant.CUSTOM_CODE.USER_ABORT);
        }
    }
}
