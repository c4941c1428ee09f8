/*
 * Bank list page whose bank taps open the detail page through BankDetailFragmentFactory, with the
 * host activity cast to FragmentLayoutActivity.
 */
package addcard;

import app.addcard.BankDetailFragmentFactory;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base_card.ui.CardBankListFragment;

public class BankSelectFragment extends CardBankListFragment {
    @Override
    public final void openBankDetail(String str) {
        new BankDetailFragmentFactory().showCardDetail((FragmentLayoutActivity) getActivity(), str);
    }
}
