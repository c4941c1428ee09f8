/*
 * Receives the bank-info query started by AddCardLoadCallback and stores it on the shared
 * presenter. Together with the gate-sign callback, it shows the card form once both responses have
 * been counted.
 */
package app.cardpay;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import model.BankInfoResponse;
import app.pay.AddCardFragment;

public final class BankInfoCallback extends BaseResult<BankInfoResponse> {
    public final ParentPresenter presenter;

    public BankInfoCallback(ParentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponseArrived() {
        super.onResponseArrived();
        // Counts this answer; because the gate-sign callback counts too, success sees 2 only once
        // both queries have arrived.
        this.presenter.loadCount++;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, BankInfoResponse bankInfoResult) {
        ParentPresenter parentPresenter = this.presenter;
        parentPresenter.bankInfo = bankInfoResult;
        // show the card form once both bank queries have answered
        if (parentPresenter.loadCount >= 2) {
            parentPresenter.refreshView();
            AddCardFragment addCardFragment = parentPresenter.fragment;
            addCardFragment.numRoot.setVisibility(View.VISIBLE);
            // Posted rather than run directly, so it runs on a later pass of the main thread after
            // the visibility change.
            addCardFragment.fillingView.post(new LayoutHeightRunnable(addCardFragment));
        }
    }
}
