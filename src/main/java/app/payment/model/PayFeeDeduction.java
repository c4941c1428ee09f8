/*
 * Holds a payment's deduction amounts and a breakdown by deduction kind.
 */
package app.payment.model;

import java.util.List;

public final class PayFeeDeduction {
    public String precardDeductionAmount; //免密卡抵扣
    public String couponDeductionAmount; //优惠券抵扣
    public DeductionDetail deductionDetail;

    public static final class DeductionItem {
        public String amount;
        public String id;
        public String amountDesc; //抵扣文案
    }

    /**
     * hongbaos holds a list, while promotions and vouchers hold one item each.
     */
    public static final class DeductionDetail {
        public boolean hasRandomPromotion;
        public List<DeductionItem> hongbaos;
        public DeductionItem promotions;
        public DeductionItem vouchers;
    }

}
