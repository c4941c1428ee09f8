/*
 * Balance entry in the pay-option list. Usability, title and description come from the shared
 * SessionState.payCallback, while the link text depends on this object's own useable field.
 */
package app.payment.model;

import android.text.TextUtils;

import app.session.SessionState;
import com.netease.epay.sdk.base_pay.R;

import app.model.CardBase;

import ui.link.LinkTextProvider;

public final class BalancePayOption implements CardBase, LinkTextProvider {
    public static final String NEED_INSTALL_CERTIFICATE = "NEED_INSTALL_CERTIFICATE";
    public static final String NEED_UPGRADE = "NEED_UPGRADE";
    public static final String NEED_CERTIFICATE = "NEED_CERTIFICATE";
    public String useable; //"USEABLE（可用）",
    public String msg;
    public String amount; //余额支付可用余额
    public String couponInfo;
    public boolean needPaySign;
    public String certificateUrl;
    public boolean display = true;

    @Override
    public final boolean isUsable() {
        // Checks payCallback.useable, not this object's field, and returns false when no
        // payCallback is set.
        return SessionState.payCallback != null && "USEABLE".equals(SessionState.payCallback.useable);
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public final String getTitle() {
        // A missing callback or amount shows as an empty amount; for example, amount 12.50 yields
        // 余额  (余额¥12.50).
        String amount = SessionState.payCallback == null || SessionState.payCallback.amount == null ? "" : SessionState.payCallback.amount;
        return String.format("余额  (余额¥%1$s)", amount);
    }

    @Override
    public final int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_balance;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }

    @Override
    public final String getDesp() {
        // Returns an empty string when no callback is set, but null if the callback's msg is null.
        return SessionState.payCallback == null ? "" : SessionState.payCallback.msg;
    }

    public static String getBalanceTitle() {
        String amount = SessionState.payCallback == null || SessionState.payCallback.amount == null ? "" : SessionState.payCallback.amount;
        // Uses the same amount rule as getTitle with different wording, and needs no instance.
        return "余额支付(余额" + "¥" + amount + ")";
    }

    @Override
    public final int getLinkTextRes() {
        // TextUtils.equals accepts null, so a null useable falls through to 0. NEED_UPGRADE gives
        // the resolve text and NEED_CERTIFICATE gives the verify text.
        if (TextUtils.equals(useable, NEED_INSTALL_CERTIFICATE) ||
                TextUtils.equals(useable, NEED_UPGRADE)) {
            return R.string.epaysdk_forward_resolve;
        } else if (TextUtils.equals(useable, NEED_CERTIFICATE)) {
            return R.string.epaysdk_go_verify;
        }
        return 0;
    }
}
