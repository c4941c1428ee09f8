/*
 * Bank detail page that keeps the parent's screen but uses BankDetailHandler as its presenter.
 */
package addcard;

import app.addcard.BankDetailHandler;

import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;

public class BankDetailFragment extends CardBankDetailFragment {
    @Override
    public final void initPresenter() {
        this.presenter = new BankDetailHandler(this);
    }
}
