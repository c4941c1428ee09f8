/*
 * Mutable page display state that pairs each area's visibility flag with its text or BigDecimal
 * amount; amounts and texts stay null until assigned.
 */
package app.payment.model;

import androidx.annotation.ColorInt;

import com.netease.epay.sdk.base_pay.R;

import java.math.BigDecimal;

/**
 * 页面级展示状态，承接页面多个区域的可见性与文案。
 */
public final class PaymentViewState {
    public String bankCardDesc;
    public String currentAccount;
    public boolean showPaySelectorVisible;
    public boolean showPrePay;
    public BigDecimal prePayAmount;
    public boolean showUnionDiscount;
    public String unionDiscountDesc;
    public boolean showDiscount;
    public BigDecimal discountAmount;
    public boolean discountSelected;
    public String discountDesc;
    public BigDecimal realPayAmount;
    public String ebankCardLabel;
    public boolean showOrderAmount;
    public BigDecimal orderAmount;
    public boolean showInstallmentInfo;
    public String installmentInfo;
    public String installmentDetail;
    /**
     * A packed ARGB color; the default 0 is fully transparent.
     */
    @ColorInt
    public int discountColor = 0;
    // “切换账户”区的展示状态
    public boolean showSwitchAccount = false;
    public String switchAccountDesc;
    /**
     * Holds a string resource id rather than text, and defaults to the switch label.
     */
    public int switchAccountArrowRes = R.string.epaysdk_switch;
    /**
     * Kept apart from showSwitchAccount, so the area's visibility and whether switching is allowed
     * are set separately.
     */
    public boolean canSwitchAccount = false;
}
