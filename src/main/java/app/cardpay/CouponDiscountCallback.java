/*
 * Fills the discount area of BankCardInfoFragment when the fee-deduction result arrives. Nothing
 * happens unless the result has a coupon amount or a precard amount. In that case the fragment's
 * discount stub is inflated and a new TitleBarViews is attached as the fragment's extraHolder.
 * Each non-empty amount then gets its own row with a click toggle, and the deduction detail's
 * voucher, promotion and hongbao ids are copied into that holder.
 */
package app.cardpay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.flow.BaseResult;
import app.pay.BankCardInfoFragment;
import app.payment.model.PayFeeDeduction;

import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.pay.R;

public final class CouponDiscountCallback extends BaseResult<PayFeeDeduction> {
    public final BankCardPresenter owner;

    public CouponDiscountCallback(BankCardPresenter payBindingController) {
        this.owner = payBindingController;
    }

    @Override
    public final void success(FragmentActivity fragmentActivity, PayFeeDeduction payFeeDeduction) {
        int i;
        if (payFeeDeduction != null) {
            boolean isEmpty = TextUtils.isEmpty(payFeeDeduction.couponDeductionAmount);
            if (!isEmpty || !TextUtils.isEmpty(payFeeDeduction.precardDeductionAmount)) {
                BankCardInfoFragment bankCardInfoFragment = this.owner.fragment;
                TitleBarViews titleBarViews = new TitleBarViews();
                bankCardInfoFragment.extraHolder = titleBarViews;
                View inflate = bankCardInfoFragment.discountStub.inflate();
                boolean z = true;
                // Coupon row: it is shown, given a ChoiceToggleClickListener, and counted in i.
                if (!TextUtils.isEmpty(payFeeDeduction.couponDeductionAmount)) {
                    titleBarViews.subtitleVisible = true;
                    View findViewById = inflate.findViewById(R.id.ll_coupon);
                    titleBarViews.subtitleView = findViewById;
                    findViewById.setVisibility(0);
                    titleBarViews.subtitleView.setOnClickListener(new ChoiceToggleClickListener(titleBarViews));
                    TextView textView = (TextView) inflate.findViewById(R.id.tvCouponTip);
                    PayFeeDeduction.DeductionDetail deductionDetail = payFeeDeduction.deductionDetail;
                    // With a random promotion, ready is set and the tip shows the promotion's
                    // amountDesc, also saved as tipText. When amountDesc is empty, a fixed string
                    // is shown instead. Without a random promotion, the coupon amount itself is
                    // shown.
                    if (deductionDetail == null || !deductionDetail.hasRandomPromotion) {
                        textView.setText(payFeeDeduction.couponDeductionAmount);
                    } else {
                        titleBarViews.ready = true;
                        PayFeeDeduction.DeductionItem deductionItem = deductionDetail.promotions;
                        if (deductionItem == null || TextUtils.isEmpty(deductionItem.amountDesc)) {
                            textView.setText(R.string.epaysdk_use_epay_random_youhui);
                        } else {
                            String str2 = payFeeDeduction.deductionDetail.promotions.amountDesc;
                            titleBarViews.tipText = str2;
                            textView.setText(str2);
                        }
                    }
                    titleBarViews.leftIcon = (ImageView) inflate.findViewById(R.id.ivCouponTip);
                    i = 1;
                } else {
                    i = 0;
                }
                // Gift row for the precard amount, with a CheckToggleClickListener. i ends at 2
                // only when both rows are shown (for example coupon "5" and precard "3"), and only
                // then is the divider made visible.
                if (!TextUtils.isEmpty(payFeeDeduction.precardDeductionAmount)) {
                    titleBarViews.titleVisible = true;
                    View findViewById2 = inflate.findViewById(R.id.ll_gift);
                    titleBarViews.titleView = findViewById2;
                    findViewById2.setVisibility(0);
                    titleBarViews.titleView.setOnClickListener(new CheckToggleClickListener(titleBarViews));
                    ((TextView) inflate.findViewById(R.id.tvGiftTip)).setText(payFeeDeduction.precardDeductionAmount);
                    titleBarViews.rightIcon = (ImageView) inflate.findViewById(R.id.ivGiftTip);
                    i++;
                }
                if (i != 2) {
                    z = false;
                }
                if (z) {
                    inflate.findViewById(R.id.v_divier_disc).setVisibility(0);
                }
                // title takes the voucher id and subtitle the promotion id, each null when that
                // item is absent. buttonText joins the hongbao ids with commas, so ids a and b
                // give "a,b" and an empty list gives "".
                PayFeeDeduction.DeductionDetail deductionDetail2 = payFeeDeduction.deductionDetail;
                if (deductionDetail2 != null) {
                    PayFeeDeduction.DeductionItem deductionItem2 = deductionDetail2.vouchers;
                    titleBarViews.title = deductionItem2 != null ? deductionItem2.id : null;
                    PayFeeDeduction.DeductionItem deductionItem3 = deductionDetail2.promotions;
                    titleBarViews.subtitle = deductionItem3 != null ? deductionItem3.id : null;
                    if (deductionDetail2.hongbaos != null) {
                        StringBuilder sb = new StringBuilder();
                        for (PayFeeDeduction.DeductionItem deductionItem4 : payFeeDeduction.deductionDetail.hongbaos) {
                            sb.append(deductionItem4.id);
                            sb.append(",");
                        }
                        // Drops the trailing comma added after the last id.
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        titleBarViews.buttonText = sb.toString();
                    }
                }
                // Applies the light or dark theme to the newly inflated discount views.
                if (inflate != null) {
                    LightDarkSupport.setLightOrDarkMode(inflate.getContext(), inflate);
                }
            }
        }
    }
}
