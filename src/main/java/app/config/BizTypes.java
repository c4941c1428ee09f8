/*
 * Lists the integer business type codes used across the SDK and pairs most of them with a BizType2
 * built from the code and two strings. The int constants can be compared directly, while the
 * BizType2 objects carry the extra string labels for each flow. Every value is fixed when the
 * class loads.
 */
package app.config;

import biz.BizType2;

/**
 * Holds only static constants, read as BizTypes.X; callers never need an instance.
 */
public final class BizTypes {

    /**
     * Negative, like the -1 in BIZ_WALLET, so it cannot clash with the positive flow codes; no
     * BizType2 in this class uses it.
     */
    public static final int ORIGINAL_BIZ_TYPE = -2;            // 原业务类型
    /**
     * Codes 1 to 3 cover the basic money flows, the card flows use 802 and 803, and the rest sit
     * in the 900 range.
     */
    public static final int Epay = 1;            // 支付
    public static final int DEPOSIT = 2;                            // 充值
    public static final int WITHDRAW = 3;                            // 取现
    public static final int ADD_CARD_PAY = 802;                            // 添加卡并支付
    public static final int ADD_CARD = 803;                            // 添加卡
    public static final int MODIFY_PWD = 901;                            // 修改支付密码
    public static final int SET_PWD = 902;                            // 设置支付密码
    public static final int FORGET_PWD = 903;                            // 忘记支付密码
    public static final int CLOSE_GENERAL = 905;                            // 关闭普通鉴权
    public static final int OPEN_FINGERPRINT = 906;                            // 开启指纹鉴权
    public static final int CLOSE_FINGERPRINT = 907;                            // 关闭指纹鉴权
    public static final int QUERY_FINGERPRINT = 908;                            // 查询指纹信息
    public static final int UPGRADE_IDENTITY = 909;                            // 升级身份
    public static final int IDENTIFY = 910;                            // 获取身份信息
    public static final int VERIFY_SHORT_PWD = 911;                            // 短密码校验
    public static final int VERIFY_FACE = 912;                            // 验证人脸数据
    public static final int RSA_CERTIFICATE = 913;                            // 申请证书
    public static final int VERIFY_LONG_PWD = 917;                            // 长密码校验
    public static final int VERIFY_SMS = 918;                            // 短信校验
    public static final int VERIFY_FINGER = 919;                            // 指纹校验
    /**
     * H5ONLINEBANK and POPO_WALLET have no matching BizType2 below, so only their int form exists
     * here.
     */
    public static final int H5ONLINEBANK = 932;                            // H5网银支付
    public static final int PRE_PAY = 933;                             // 预支付
    public static final int CONID = 940;                            // 公民身份信息获取
    public static final int AUTO_PAY = 941;                            // 自动支付
    public static final int MODIFY_PHONE = 950;                            // 修改手机号流程
    public static final int OPEN_H5 = 951;                            // 打开H5
    public static final int UNIVERSALPAY = 952;                             // 统一支付
    public static final int ABROADPAY = 953;                             // 境外支付
    public static final int POPO_WALLET = 954;
    public static final int REALNAME_POPO = 960;
    public static final int DCEP_PAY = 961;                            // 数字人民币支付

    // bizType2
    public static final BizType2 BIZ_Epay = new BizType2(Epay, "order", "epay");
    /**
     * Uses -1 directly rather than a named constant, so the wallet entry has no int constant to
     * compare against.
     */
    public static final BizType2 BIZ_WALLET = new BizType2(-1, null, "wallet");
    public static final BizType2 BIZ_DEPOSIT = new BizType2(DEPOSIT, "charge", "deposit");
    public static final BizType2 BIZ_WITHDRAW = new BizType2(WITHDRAW, "withdraw", "withdraw");
    public static final BizType2 BIZ_ADD_CARD_PAY = new BizType2(ADD_CARD_PAY, "order", "add_card_pay");
    public static final BizType2 BIZ_ADD_CARD = new BizType2(ADD_CARD, "quickPaySign", "add_card");
    /**
     * The three password flows share the second label "modifyPwd" and differ only in their code
     * and third label.
     */
    public static final BizType2 BIZ_MODIFY_PWD = new BizType2(MODIFY_PWD, "modifyPwd", "modify_pwd");
    public static final BizType2 BIZ_SET_PWD = new BizType2(SET_PWD, "modifyPwd", "set_pwd");
    public static final BizType2 BIZ_FORGET_PWD = new BizType2(FORGET_PWD, "modifyPwd", "forget_pwd");
    public static final BizType2 BIZ_CLOSE_GENERAL = new BizType2(CLOSE_GENERAL, null, "close_general");
    public static final BizType2 BIZ_OPEN_FINGERPRINT = new BizType2(OPEN_FINGERPRINT, null, "open_fingerprint");
    public static final BizType2 BIZ_CLOSE_FINGERPRINT = new BizType2(CLOSE_FINGERPRINT, null, "close_fingerprint");
    public static final BizType2 BIZ_QUERY_FINGERPRINT = new BizType2(QUERY_FINGERPRINT, null, "query_fingerprint");
    public static final BizType2 BIZ_UPGRADE_IDENTITY = new BizType2(UPGRADE_IDENTITY, "upgrade", "upgrade_identity");
    public static final BizType2 BIZ_IDENTIFY = new BizType2(IDENTIFY, "login", "identify");
    public static final BizType2 BIZ_VERIFY_SHORT_PWD = new BizType2(VERIFY_SHORT_PWD, null, "verify_short_pwd");
    public static final BizType2 BIZ_VERIFY_FACE = new BizType2(VERIFY_FACE, null, "verify_face");
    public static final BizType2 BIZ_RSA_CERTIFICATE = new BizType2(RSA_CERTIFICATE, null, "rsa_certificate");
    public static final BizType2 BIZ_VERIFY_LONG_PWD = new BizType2(VERIFY_LONG_PWD, null, "verify_long_pwd");
    public static final BizType2 BIZ_VERIFY_SMS = new BizType2(VERIFY_SMS, null, "verify_sms");
    public static final BizType2 BIZ_VERIFY_FINGER = new BizType2(VERIFY_FINGER, null, "verify_finger");
    public static final BizType2 BIZ_PRE_PAY = new BizType2(PRE_PAY, null, "pre_pay");
    /**
     * The third label name_identity does not follow the constant name CONID, so a lookup by label
     * must use this exact string.
     */
    public static final BizType2 BIZ_CONID = new BizType2(CONID, null, "name_identity");
    public static final BizType2 BIZ_AUTO_PAY = new BizType2(AUTO_PAY, "auto_pay", "auto_pay");
    public static final BizType2 BIZ_MODIFY_PHONE = new BizType2(MODIFY_PHONE, null, "modify_phone");
    public static final BizType2 BIZ_OPEN_H5 = new BizType2(OPEN_H5, null, "open_h5");
    /**
     * A few third labels, such as universalPay, abroadPay, preAuthPay and dcepPay, are camelCase
     * while most are snake_case, so matching must use the exact spelling.
     */
    public static final BizType2 BIZ_UNIVERSALPAY = new BizType2(UNIVERSALPAY, "order", "universalPay");
    public static final BizType2 BIZ_ABROADPAY = new BizType2(ABROADPAY, null, "abroadPay");
    public static final BizType2 BIZ_REALNAME_POPO = new BizType2(REALNAME_POPO, null, "realname_popo");
    /**
     * Reuses the UNIVERSALPAY code 952 and the "order" label, so it equals BIZ_UNIVERSALPAY on
     * both and only the third label preAuthPay tells them apart; there is no PREAUTHPAY int
     * constant.
     */
    public static final BizType2 BIZ_PREAUTHPAY = new BizType2(UNIVERSALPAY, "order", "preAuthPay");
    public static final BizType2 BIZ_DCEP_PAY = new BizType2(DCEP_PAY, null, "dcepPay");

}
