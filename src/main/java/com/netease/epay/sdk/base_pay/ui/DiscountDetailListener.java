/*
 * Links the adapter back to the fragment. It only holds the fragment; the adapter casts its
 * listener to this class to call fragment.onDiscountSelected.
 */
package com.netease.epay.sdk.base_pay.ui;

public final class DiscountDetailListener implements DiscountListAdapter.DiscountChooseListener {
    public final BaseDiscountDetailFragment fragment;

    public DiscountDetailListener(BaseDiscountDetailFragment baseDiscountDetailFragment) {
        this.fragment = baseDiscountDetailFragment;
    }
}
