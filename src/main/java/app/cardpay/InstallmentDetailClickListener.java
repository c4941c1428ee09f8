/*
 * Click handler that shows the installment detail text in a title-message dialog over the
 * fragment's activity. Confirming that dialog runs InstallmentDetailCallback, which moves the
 * paying activity on to its fingerprint check. A null or empty installmentDetail makes the click
 * do nothing, so no empty dialog appears.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;

import app.pay.PayBaseFragment;
import app.payment.model.PaymentViewState;

public final class InstallmentDetailClickListener implements View.OnClickListener {
    public final PayBaseFragment fragment;
    public final PaymentViewState info;
    public InstallmentDetailClickListener(PayBaseFragment payBaseFragment, PaymentViewState paymentViewState) {
        this.fragment = payBaseFragment;
        this.info = paymentViewState;
    }

    @Override
    public final void onClick(View view) {
        final PaymentViewState paymentViewState;
        paymentViewState = this.info;
        if (!TextUtils.isEmpty(paymentViewState.installmentDetail)) {
            PayBaseFragment payBaseFragment = this.fragment;
            FragmentActivity activity = payBaseFragment.getActivity();
            TitleMessageFragment.Builder builder = new TitleMessageFragment.Builder();
            builder.setMsg(paymentViewState.installmentDetail).setCallback(new InstallmentDetailCallback(activity));
            TitleMessageFragment build = builder.build();
            // The dialog's simple class name is used as its fragment tag.
            JsonUtil.showFragment(build, build.getClass().getSimpleName(), activity, false);
        }
    }
}
