/*
 * Marks the union discount choose icon as selected and clears any coupon chosen in the discount
 * adapter, telling the adapter's listener about the change.
 */
package app.cardpay;

import android.view.View;

import com.netease.epay.sdk.pay.R;

import app.pay.CouponChooseListener;
import app.pay.DiscountAdapter;
import app.pay.UnionDiscountFragment;

/**
 * View.OnClickListener for choose icon in UnionDiscountFragment
 */
public final class ChooseIconClickListener implements View.OnClickListener {
    public final UnionDiscountFragment fragment;

    public ChooseIconClickListener(UnionDiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A click on an already selected icon does nothing, so deselecting is not done here.
        if (!fragment.chooseIcon.isSelected()) {
            fragment.chooseIcon.setImageResource(R.drawable.epaysdk_icon_choose);
            fragment.chooseIcon.setSelected(true);
            DiscountAdapter presenter = fragment.adapter;
            // selectedPosition -1 means no coupon is chosen. Otherwise that coupon's mark is
            // cleared, the position is reset, and the listener receives -1.
            if (presenter.selectedPosition != -1) {
                presenter.coupons.get(presenter.selectedPosition).isMark = false;
                presenter.selectedPosition = -1;
                if (presenter.listener != null) {
                    ((CouponChooseListener) presenter.listener).onCouponSelected(-1);
                }
            }
        }
    }
}
