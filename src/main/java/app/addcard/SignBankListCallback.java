/*
 * Receives the sign-bank-list response started by AddCardInitCallback and stores it on the shared
 * presenter. It shares retryCount with BankInfoCallback, and whichever of the two succeeds with a
 * count of at least 2 shows the form and posts a height adjustment. Failures are deliberately
 * swallowed.
 */
package app.addcard;

import android.view.View;

import addcard.AddCardNumFragment;
import addcard.CardFormPresenter;
import androidx.fragment.app.FragmentActivity;
import app.flow.BaseResult;
import app.request.ResponseResult;
import signbank.SignBankListResponse;

public final class SignBankListCallback extends BaseResult<SignBankListResponse> {

    public final CardFormPresenter flow;

    public SignBankListCallback(CardFormPresenter presenter) {
        flow = presenter;
    }

    @Override
    public void onResponseArrived() {
        super.onResponseArrived();
        // This increments the same counter as BankInfoCallback, which AddCardInitCallback reset to
        // 0 before both requests.
        flow.retryCount++;
    }

    @Override
    public void success(FragmentActivity activity, SignBankListResponse result) {
        CardFormPresenter presenter = flow;
        presenter.signBankList = result;
        if (presenter.retryCount >= 2) {
            presenter.showForm();
            AddCardNumFragment fragment = presenter.fragment;
            fragment.layoutCardNum.setVisibility(View.VISIBLE);
            // The height adjustment is posted to maskView so it runs after the form has been made
            // visible.
            fragment.maskView.post(new HeightAdjustRunnable(fragment));
        }
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, ResponseResult res) {
        // 接口失败时不做处理
    }
}
