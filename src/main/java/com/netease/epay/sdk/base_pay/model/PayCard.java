/*
 * Extends the base Card for the pay chooser with an optional bank points record, which replaces
 * the card's description when present. It also supplies a link label for cards whose useable code
 * equals USABLE_RESIGN.
 */
package com.netease.epay.sdk.base_pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base_pay.R;

import app.payment.model.BankJifen;


import ui.link.LinkTextProvider;

public class PayCard extends Card implements LinkTextProvider {
    public static final String USABLE_RESIGN = "QUICKPAY_PLATFORM_NOT_SUPPORT_PAYGATE";

    /**
     * Both Expose flags are false, so Gson skips this field whenever it honours Expose; the record
     * is attached only through setJifen.
     */
    @Expose(deserialize = false,serialize = false)
    private BankJifen dto;

    public String getDesp() {
        // The points text is used only when the card is usable, points are attached and the
        // deduction amount is non-empty; in any other case the base description is returned.
        if (isUsable() && dto != null && !TextUtils.isEmpty(dto.getDeductionAmount())) {
            return JsonUtil.getString(R.string.epaysdk_pay_chooser_jifen_desp, JsonUtil.formatAmount(dto.getBankJifenAmount()), dto.getDeductionAmount());
        }
        return super.getDesp();
    }

    public BankJifen getJifen() {
        return dto;
    }

    /**
     * Returning 0 means no link text, which is the result for every useable code except
     * USABLE_RESIGN.
     */
    public int getLinkTextRes() {
        if (USABLE_RESIGN.equals(useable)) {
            return R.string.epaysdk_forward_resolve;
        }
        return 0;
    }

    public void setJifen(BankJifen dto) {
        this.dto = dto;
    }

    /**
     * True for every unusable card; a usable card shows a description only when a points record is
     * attached.
     */
    public boolean showDesc() {
        return !isUsable() || dto != null;
    }

    protected PayCard() {
        super(null);
    }
}
