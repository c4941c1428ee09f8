/*
 * Turns a span of text into a link in the given color. Tapping it opens the bank list screen
 * inside the hosting activity and hands that screen the bank list as JSON.
 */
package app.cardpay;

import android.os.Bundle;
import android.view.View;

import app.pay.AddCardFragment;

import com.netease.epay.sdk.base.ui.ChooseCardBankFragment;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.util.LinkClickableSpan;

public final class BankCardClickListener extends LinkClickableSpan {
    public final AddCardFragment fragment;
    public final String bankJson;

    public BankCardClickListener(AddCardFragment fragment, Integer linkTextColor, String bankJson) {
        super(linkTextColor);
        this.fragment = fragment;
        this.bankJson = bankJson;
    }

    @Override
    public void onClick(View view) {
        // Only a FragmentLayoutActivity can host the new screen. In any other activity, or once
        // the fragment is detached, the tap does nothing.
        if (fragment.getActivity() instanceof FragmentLayoutActivity) {
            ChooseCardBankFragment chooseCardBankFragment = new ChooseCardBankFragment();
            Bundle bundle = new Bundle();
            bundle.putString("epay_bundle_bank_json", bankJson);
            bundle.putBoolean("epay_bundle_is_choose_mode", false);
            chooseCardBankFragment.setArguments(bundle);
            ((FragmentLayoutActivity) fragment.getActivity()).showContentFragment(chooseCardBankFragment);
        }
    }
}
