package app.payment.model;

import app.model.Hongbao;
import app.model.Promotion;
import app.model.Voucher;

/**
 * 保存使用哪一种抵扣券
 */
public final class DeductionInfo {
    /**
     * Nothing here keeps the three choices mutually exclusive.
     */
    public boolean hasDeduction; //是否使用了抵扣功能
    public Voucher voucherInfo;  //保存用户选择的voucher 信息
    public Promotion promotionInfo; //保存用户选择的promotion 信息
    public Hongbao hongbaoInfo; //保存用户选择的hongbao信息
}
