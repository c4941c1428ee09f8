/*
 * Receives the bank-info response started by AddCardInitCallback and stores it on the shared
 * presenter. Together with SignBankListCallback it counts arrivals in retryCount, and whichever
 * success sees a count of at least 2 reveals the card-number form and posts a height adjustment.
 */
package app.addcard;

import android.view.View;

import addcard.AddCardNumFragment;
import addcard.CardFormPresenter;
import androidx.fragment.app.FragmentActivity;
import app.flow.BaseResult;
import model.BankInfoResponse;

public final class BankInfoCallback extends BaseResult<BankInfoResponse> {

    public final CardFormPresenter flow;

    public BankInfoCallback(CardFormPresenter presenter) {
        flow = presenter;
    }

    @Override
    public void onResponseArrived() {
        super.onResponseArrived();
        // The counter rises on arrival, before success runs, so a success following the other
        // callback's arrival already sees 2.
        flow.retryCount++;
    }

    @Override
    public void success(FragmentActivity activity, BankInfoResponse result) {
        CardFormPresenter presenter = flow;
        presenter.bankInfo = result;
        if (presenter.retryCount >= 2) {
            presenter.showForm();
            AddCardNumFragment fragment = presenter.fragment;
            fragment.layoutCardNum.setVisibility(View.VISIBLE);
            // Posting to maskView defers the height adjustment until the view's queued work runs,
            // after the layout has been made visible.
            fragment.maskView.post(new HeightAdjustRunnable(fragment));
        }
    }
}
