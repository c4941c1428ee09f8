package app.payment.model;

/**
 * 退款到账时效信息。
 */
public final class RefundPageInfo {
    /** 退款预计到账秒数 */
    public String refundSec;
    /** 退款入账银行名称 */
    public String bankName;
    /** 退款入账卡号 */
    public String cardNo;
}
