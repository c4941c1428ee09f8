/*
 * Listener handed to the card-type rows, holding the bank detail page it reports to.
 */
package listener;

import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;
import com.netease.epay.sdk.base_card.ui.view.BankCardChooseLayout;

/** The bank detail page's card-type rows report the choice to this page (BankCardChooseLayout.updateSelection). */
public final class ItemSelectedListener implements BankCardChooseLayout.OnItemSelectedListener {
    /**
     * The page a selection goes to; it is final and stays fixed for the listener's life.
     */
    public final CardBankDetailFragment detailFragment;

    public ItemSelectedListener(CardBankDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }
}
