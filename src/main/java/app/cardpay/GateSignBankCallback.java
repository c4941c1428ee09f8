/*
 * Receives the gate sign-bank list query started by AddCardLoadCallback and stores it on the
 * shared presenter. It pairs with BankInfoCallback through loadCount, so the card form appears
 * once both have answered.
 */
package app.cardpay;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import signbank.SignBankListResponse;
import app.pay.AddCardFragment;
import app.request.ResponseResult;

public final class GateSignBankCallback extends BaseResult<SignBankListResponse> {
    public final ParentPresenter presenter;

    public GateSignBankCallback(ParentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponseArrived() {
        super.onResponseArrived();
        // Counted on arrival just like the bank-info answer; whichever of the two arrives second
        // brings loadCount to 2 and shows the form.
        this.presenter.loadCount++;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, SignBankListResponse gateSignBankList) {
        ParentPresenter parentPresenter = this.presenter;
        parentPresenter.gateSignBanks = gateSignBankList;
        // show the card form once both bank queries have answered
        if (parentPresenter.loadCount >= 2) {
            parentPresenter.refreshView();
            AddCardFragment addCardFragment = parentPresenter.fragment;
            addCardFragment.numRoot.setVisibility(View.VISIBLE);
            addCardFragment.fillingView.post(new LayoutHeightRunnable(addCardFragment));
        }
    }

    /**
     * Empty override: an unhandled failure of this query gets no handling here.
     */
    @Override
    public final void onUnhandledFail(FragmentActivity fragmentActivity, ResponseResult responseResult) {
    }
}
