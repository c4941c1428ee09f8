/*
 * Gson model carrying one merchant wallet sub-order id.
 */
package app.payment.model;

import com.google.gson.annotations.SerializedName;

public final class WalletSubOrderInfo {
    @SerializedName("merchantWalletSubOrderId")
    public String merchantWalletSubOrderId;
}
