/*
 * Builds the bank-detail screen for the add-card flow: a new BankDetailFragment whose arguments
 * are filled by CardBankDetailFragment.withArguments from the bank, card type and credit flag.
 */
package app.addcard;

import addcard.BankDetailFragment;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;
import navigation.FragmentFactory;

public final class BankDetailFragmentFactory extends FragmentFactory {
    public BankDetailFragmentFactory() { }

    @Override
    public FullSdkFragment createFragment(String cardType, String isCredit, String bankId) {
        BankDetailFragment fragment = new BankDetailFragment();
        CardBankDetailFragment.withArguments(fragment, bankId, cardType, isCredit);
        return fragment;
    }
}
