/*
 * Holds the state shared by the bank-card detail page's callbacks, including the quick-pay id and
 * the flags that coordinate opening a bank scheme with a later form re-query.
 */
package bankcard;

import bankcard2.BankFormQuery;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;

/**
 * 详情页整体状态
 */
public final class BankDetailState {
    public final BankFormQuery bankPresenter;
    public final SdkActivity activity;
    public boolean schemeLaunched = false;
    public final CardBankDetailFragment fragment;
    public String quickPayId;
    public boolean resumePending = false;

    public BankDetailState(CardBankDetailFragment fragment, BankFormQuery bankPresenter) {
        this.fragment = fragment;
        // The fragment must already be attached to an SdkActivity; otherwise getActivity gives
        // null or the cast throws.
        activity = (SdkActivity) fragment.getActivity();
        this.bankPresenter = bankPresenter;
    }
}
