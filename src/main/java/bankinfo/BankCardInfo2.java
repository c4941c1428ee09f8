/*
 * Plain data row for one card type of a bank, parsed from the list answer; it carries its own
 * maintenance, default-selection, coupon and agreement values.
 */
package bankinfo;

import com.netease.epay.sdk.face.model.FaceConfig;

/** One card type of a bank in the one-click add-card list (BankCardListInfo.bankCardList). */
public final class BankCardInfo2 {
    public String bankId;
    public String bankName;
    /** "debit" or "credit". */
    public String cardType;
    public String iconUrl;
    public boolean maintain;
    public boolean defaultSelect;
    public BankCardListInfo.Coupon couponInfo;
    public FaceConfig.AgreementInfo agreementInfo;
}
