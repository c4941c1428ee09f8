/*
 * Holds one installment choice: the period count, fee mode, rate and amounts as strings, plus the
 * coupons that may apply to it.
 */
package app.payment.model;

import java.util.ArrayList;

/**
 * 单个分期方案。
 */
public final class InstallmentPlan {
    public int num;
    public ArrayList<CouponInfo> couponInfos;
    public String feeMode;
    public String apr;

    public String amount;
    public String feeAmount;

    /**
     * One coupon offered on a plan, with each amount kept as a string.
     */
    public static final class CouponInfo {
        public String discountType;
        public String discountId;
        public String discountName;

        public String periodAmount;
        public String discountAmt;
        public String discountFeeAmount;
        public boolean isMark;
    }
}
