/*
 * Reads the pay session's deduction and installment choices from SessionState and turns them into
 * request values. These are the ids of marked items, JSON for the installment method and for
 * pre-paid cards, and amounts. Several red packets can count at once. For vouchers, promotions and
 * installment coupons only the first marked item is used. getNewDiscountAmount subtracts
 * getDiscountAmount from DeviceInfo.balance and clamps the result at zero.
 */
package com.netease.epay.sdk.base_pay;

import java.math.BigDecimal;

import app.model.Voucher;
import app.payment.model.DeductionInfo;
import app.payment.model.InstallmentPlan;
import app.payment.model.PrecardState;
import app.session.SessionState;
import com.netease.epay.sdk.base.model.PrePayCard;
import com.netease.epay.sdk.base.util.JsonUtil;
import devicedata.DeviceInfo;
import org.json.JSONArray;
import org.json.JSONObject;
import paymodel.HongbaoItem;

/** The chosen deductions of the pay session and the amounts they leave. */
public final class PayConstants {

    /** The ids of the marked red packets, or null when none is marked. */
    public static JSONArray getSelectedRedPaperId() {
        // SessionState.config is read on every call, so the result follows the session's current
        // marks.
        DeductionInfo info = SessionState.config;
        if (info == null || info.hongbaoInfo == null || info.hongbaoInfo.hongbaos == null) {
            return null;
        }
        JSONArray ids = new JSONArray();
        for (HongbaoItem h : info.hongbaoInfo.hongbaos) {
            if (h.isMark) {
                ids.put(h.hongbaoId);
            }
        }
        // When no packet is marked, this gives null rather than an empty array.
        return ids.length() == 0 ? null : ids;
    }

    public static String getSelectedVoucherId() {
        Voucher.Item v = selectedVoucher();
        return v == null ? null : v.voucherId;
    }

    public static String getSelectedPromotionId() {
        app.chooser.Promotion p = selectedPromotion();
        return p == null ? null : p.promotionId;
    }

    /** The sum of the marked deductions; with includeInstallment, the chosen installment coupon as well. */
    public static BigDecimal getDiscountAmount(boolean includeInstallment) {
        // Starting from 0.00 keeps a scale of two places, since add keeps the larger scale of its
        // two operands.
        BigDecimal sum = new BigDecimal("0.00");
        DeductionInfo info = SessionState.config;
        if (info != null && info.hongbaoInfo != null && info.hongbaoInfo.hongbaos != null) {
            for (HongbaoItem h : info.hongbaoInfo.hongbaos) {
                if (h.isMark) {
                    sum = sum.add(JsonUtil.parseAmount(h.hongbaoAmount));
                }
            }
        }
        Voucher.Item v = selectedVoucher();
        if (v != null) {
            sum = sum.add(JsonUtil.parseAmount(v.voucherAmount));
        }
        app.chooser.Promotion p = selectedPromotion();
        if (p != null) {
            sum = sum.add(JsonUtil.parseAmount(p.promotionAmount));
        }
        // For example, packets of 2.00 and 1.50 plus a 3.00 voucher give 6.50. With
        // includeInstallment true, the marked coupon's discountAmt is added on top.
        InstallmentPlan.CouponInfo c = includeInstallment ? getInstallmentCouponInfo() : null;
        if (c != null) {
            sum = sum.add(JsonUtil.parseAmount(c.discountAmt));
        }
        return sum;
    }

    /** The order amount less the deductions, not below zero. */
    public static BigDecimal getNewDiscountAmount(boolean includeInstallment) {
        // A missing balance counts as zero, so the result is then 0.00.
        BigDecimal order = DeviceInfo.balance == null ? BigDecimal.ZERO : DeviceInfo.balance;
        BigDecimal rest = order.subtract(getDiscountAmount(includeInstallment));
        // For example, a balance of 5.00 with 6.50 of deductions gives -1.50, which is replaced by
        // 0.00. A result of exactly zero is returned as it is.
        return rest.compareTo(BigDecimal.ZERO) < 0 ? new BigDecimal("0.00") : rest;
    }

    /** The marked coupon of the chosen installment plan, or null. */
    public static InstallmentPlan.CouponInfo getInstallmentCouponInfo() {
        InstallmentPlan plan = SessionState.payInfo;
        if (plan == null || plan.couponInfos == null) {
            return null;
        }
        // The first marked coupon wins, and any later marked ones are ignored.
        for (InstallmentPlan.CouponInfo c : plan.couponInfos) {
            if (c.isMark) {
                return c;
            }
        }
        return null;
    }

    /** The installment pay method: number of periods and the chosen coupon. */
    public static JSONArray getPayMethodInfos() {
        InstallmentPlan plan = SessionState.payInfo;
        if (plan == null) {
            return null;
        }
        JSONObject method = new JSONObject();
        // The entry always names installment with the plan's num. discountId is added only when a
        // coupon is marked.
        JsonUtil.put("payMethod", "installment", method);
        JsonUtil.put("installmentNum", plan.num, method);
        InstallmentPlan.CouponInfo c = getInstallmentCouponInfo();
        if (c != null) {
            JsonUtil.put("discountId", c.discountId, method);
        }
        return new JSONArray().put(method);
    }

    /** The bound pre-paid cards used for the pay and the amount taken from them. */
    public static JSONObject getSelectedPreCard() {
        PrecardState state = SessionState.channel;
        if (state == null || state.precardList == null) {
            return null;
        }
        JSONArray ids = new JSONArray();
        for (PrePayCard card : state.precardList) {
            // Only cards with status BIND are listed. The array may be empty while deductionAmount
            // is still sent.
            if ("BIND".equals(card.status)) {
                ids.put(card.precardId);
            }
        }
        JSONObject json = new JSONObject();
        JsonUtil.put("precardIds", ids, json);
        JsonUtil.put("deductionAmount", state.deductionAmount, json);
        return json;
    }

    /** Unmarks every deduction, so the next list starts with none chosen. */
    public static void resetMarkFlag() {
        deduction.DiscountGroup.select(-1);
    }

    private static Voucher.Item selectedVoucher() {
        DeductionInfo info = SessionState.config;
        if (info == null || info.voucherInfo == null || info.voucherInfo.vouchers == null) {
            return null;
        }
        // The first marked voucher is taken, as the promotion lookup below does for promotions.
        for (Voucher.Item v : info.voucherInfo.vouchers) {
            if (v.isMark) {
                return v;
            }
        }
        return null;
    }

    private static app.chooser.Promotion selectedPromotion() {
        DeductionInfo info = SessionState.config;
        if (info == null || info.promotionInfo == null || info.promotionInfo.promotions == null) {
            return null;
        }
        for (app.chooser.Promotion p : info.promotionInfo.promotions) {
            if (p.isMark) {
                return p;
            }
        }
        return null;
    }
}
