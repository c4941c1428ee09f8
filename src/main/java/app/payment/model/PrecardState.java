/*
 * Prepaid card display state with balances and amounts as strings; selected is static, so one
 * value starting at true is shared by every instance.
 */
package app.payment.model;

import com.netease.epay.sdk.base.model.PrePayCard;

import java.util.List;

/**
 * 预充卡状态。
 */
public final class PrecardState {
    /**
     * 是否选中预充卡。
     */
    public static boolean selected = true;

    public boolean isShowPrecard;
    public boolean isUseable;
    public String totalBalance;
    public String totalDenomination;
    public String deductionAmount;
    public List<PrePayCard> precardList;
}
