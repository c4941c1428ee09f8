/*
 * Handles a coupon pick from the discount list. It marks only the chosen coupon in the shared
 * session pay info and closes the owning discount fragment. If the host is a PayingActivity, it
 * then asks that activity to run its fingerprint check.
 */
package app.pay;

import com.netease.epay.sdk.pay.ui.PayingActivity;

import app.payment.model.InstallmentPlan;
import app.session.SessionState;

public final class CouponChooseListener implements DiscountAdapter.OnCouponChooseListener {
    public final UnionDiscountFragment fragment;
    public CouponChooseListener(UnionDiscountFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCouponSelected(int couponIndex) {
        UnionDiscountFragment fragment = this.fragment;
        InstallmentPlan installmentPlan = SessionState.payInfo;
        if (installmentPlan != null && installmentPlan.couponInfos != null) {
            for (int i = 0; i < SessionState.payInfo.couponInfos.size(); i++) {
                // An index that matches no entry, such as -1, leaves every coupon unmarked.
                SessionState.payInfo.couponInfos.get(i).isMark = (i == couponIndex);
            }
        }
        fragment.dismissAllowingStateLoss();
        if (fragment.getActivity() instanceof PayingActivity)
            ((PayingActivity) fragment.getActivity()).checkFingerprint();
    }
}
