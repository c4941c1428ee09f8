package app.addcard;

import addcard.BankDetailFragment;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;
import factory.FragmentFactory;

public final class BankDetailFragmentFactory extends FragmentFactory {
    /**
     * The constructor is package-private, so only app.addcard can create this factory.
     */
    BankDetailFragmentFactory() { }

    @Override
    public FullSdkFragment createFragment(String cardType, String isCredit, String bankId) {
        BankDetailFragment fragment = new BankDetailFragment();
        // Argument order differs from createFragment's parameters. Keep them matched when editing.
        CardBankDetailFragment.k(fragment, bankId, cardType, isCredit);
        return fragment;
    }
}
