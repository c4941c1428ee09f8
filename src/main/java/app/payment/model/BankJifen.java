/*
 * Gson model of one bank's points offer. It decides whether the points can be used and builds the
 * matching description text.
 */
package app.payment.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.transport.R;

import java.util.ArrayList;

public final class BankJifen {
    @SerializedName("bankName")
    private String bankName; //银行名
    @SerializedName("bankId")
    private String bankId; //银行bankId
    @SerializedName("jifenBankId")
    private String jifenBankId; //积分银行bankId
    @SerializedName("bankJifenAmount")
    private String bankJifenAmount; //某张银行卡的积分
    @SerializedName("deductionAmount")
    private String deductionAmount; //积分金额
    @SerializedName("bankNickName")
    private String bankNickName; //银行昵称
    @SerializedName("totalJifenAmount")
    private String totalJifenAmount;
    @SerializedName("limitQuickPayIds")
    private ArrayList<String> limitQuickPayIds;
    /**
     * The Expose flags keep this field out of JSON only when Gson is set to honor Expose. The
     * field selects which text getJifenDescription returns.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isMark;

    public final String getBankName() {
        return bankName;
    }

    public final String getBankId() {
        return bankId;
    }

    public final String getBankJifenAmount() {
        return bankJifenAmount;
    }

    public final String getDeductionAmount() {
        return deductionAmount;
    }

    public final String getBankNickName() {
        return bankNickName;
    }

    public final String getTotalJifenAmount() {
        return totalJifenAmount;
    }

    public final ArrayList<String> getLimitQuickPayIds() {
        return limitQuickPayIds;
    }

    public final boolean isJifenUsable() {
        // All three fields must be non-empty. TextUtils.isEmpty treats null as empty, so any
        // missing field makes the points unusable.
        return !TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(jifenBankId) && !TextUtils.isEmpty(deductionAmount);
    }

    public final String getJifenDescription() {
        // Usable and marked gives the discount text with bankNickName and deductionAmount. Usable
        // and unmarked gives the unused text with the formatted bankJifenAmount. Otherwise the
        // result is an empty string.
        if (isJifenUsable()) {
            if (isMark) {
                return JsonUtil.getString(R.string.epaysdk_jifen_discount, bankNickName, deductionAmount);
            } else {
                return JsonUtil.getString(R.string.epaysdk_jifen_unused, bankNickName, JsonUtil.formatAmount(bankJifenAmount));
            }
        }
        return "";
    }
}
