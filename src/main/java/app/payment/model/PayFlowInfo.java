package app.payment.model;

import com.netease.epay.sdk.base_pay.model.SecondPayInfo;

/**
 * 支付流程相关信息，不是用来描述某个支付方式本身的。
 */
public final class PayFlowInfo {
    /**
     * 银行积分信息。
     */
    public BankJifen bankJifenDto;

    /**
     * 当前流程命中的营销抵扣/优惠金额。
     */
    public String promotionAmount;

    /**
     * 是否展示支付成功信息。
     */
    public boolean isShowPaySuccessInfo = true;

    /**
     * 订单金额。
     */
    public String orderAmount;

    /**
     * 红包金额。
     */
    public String hongbaoAmount;

    /**
     * 当前订单是否已经使用红包。
     */
    public boolean isUsedHongbao;

    /**
     * 渠道侧抵扣金额。
     */
    public String channelDiscountAmount;

    /**
     * 预充卡抵扣金额。
     */
    public String precardDeductionAmount;

    /**
     * 二次支付信息。
     */
    public SecondPayInfo secondPayInfo;

    /**
     * 是否需要提示用户启用生物识别支付。
     */
    public boolean shouldShowBiometricAuthPopGuide;

    /**
     * 退款到账进度信息。
     */
    public RefundPageInfo refundPageInfo;

    /**
     * 商户钱包分发页地址。
     */
    public String merchantWalletDispatcherUrl;
}
