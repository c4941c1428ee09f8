/*
 * Names each login request and gives it one int code, built by merging a success id and an error
 * id with CodeMerge. from maps a code back to its constant and falls back to UNKNOWN.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.util.CodeMerge;

/** The login SDK's requests; code = success id (high) and error id (low), see CodeMerge. */
public enum URSAPI {
    UNKNOWN(0, 0),
    SDK_INIT(1, 1),
    CHECK_TOKEN(2, 2),
    CHECK_MOBILE_TOKEN(3, 3),
    LOGIN(4, 4),
    MOBILE_LOGIN(5, 5),
    AQUIRE_SMS_CODE(6, 6),
    AUTH_QQ(7, 7),
    AUTH_QQ_UNIONID(8, 8),
    AUTH_SINA_WEIBO(9, 9),
    AUTH_WX(10, 10),
    AUTH_ALIPAY(11, 11),
    AUTH_ALIPY_V2(12, 12),
    QR_AUTH(13, 13),
    REGISTER_MAIL_USER(14, 14),
    SEND_SECOND_CHECK_VERIFY_CODE(15, 15),
    CONFIRM_SECOND_CHECK(16, 16),
    GET_ONE_PASS_TICKET(17, 17),
    ONE_PASS_TICKET_LOGIN(18, 18),
    TOKEN2TICKET(19, 19),
    EXCHANGE_TOKEN_BY_CROSS_APP_TICKET(20, 20);

    public final int code;

    URSAPI(int successId, int errorId) {
        // UNKNOWN keeps code 0; every other constant merges 0x100 plus its success id with 0x200
        // plus its error id, so LOGIN merges 0x104 and 0x204.
        this.code = successId == 0 ? 0 : CodeMerge.merge(0x100 + successId, 0x200 + errorId);
    }

    /**
     * A linear scan: a code of 0, or one no constant has, gives UNKNOWN.
     */
    public static URSAPI from(int code) {
        for (URSAPI api : values()) {
            if (api.code == code) {
                return api;
            }
        }
        return UNKNOWN;
    }
}
