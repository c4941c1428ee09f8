/*
 * Parsed amount answer for a pay method; apply copies the order amount into the shared
 * DeviceInfo.balance.
 */
package app.payment.model;

import com.netease.epay.sdk.base.util.JsonUtil;

import devicedata.DeviceInfo;

/** The answer of get_pay_amount.htm: the amounts of the order with the chosen pay method. */
public class PayAmountResult {
    public String orderAmount;
    public String payAmount;
    public String discountAmount;

    /** The order amount the pay pages show and reckon the discounts from. */
    public void apply() {
        // When the amount is missing, the earlier balance stays in place.
        if (orderAmount != null) {
            DeviceInfo.balance = JsonUtil.parseAmount(orderAmount);
        }
    }
}
