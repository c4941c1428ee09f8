/*
 * Five shared, mutable code sets, empty as declared and filled by no code here, sit beside an enum
 * of the SDK's own codes. Each enum constant pairs a code string with its message. The sets are
 * plain HashSets with no locking of their own, so adding to them must finish before other threads
 * read them.
 */
package com.netease.epay.sdk.base.error;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's own result codes and the sets of server codes that get special handling.
 */
public final class ErrorConstant {
    /** Server codes that end the SDK session. */
    public static final Set<String> EXIT_CODES = new HashSet<>();
    /** Server codes shown in an alert before going on. */
    public static final Set<String> ALERT_CODES = new HashSet<>();
    /** Server codes shown as a plain message. */
    public static final Set<String> MESSAGE_ERROR_CODES = new HashSet<>();
    /** Server codes shown in a dialog. */
    public static final Set<String> DIALOG_ERROR_CODES = new HashSet<>();
    /** Server codes after which the pay methods are queried again. */
    public static final Set<String> REQUERY_PAY_METHOD_CODES = new HashSet<>();

    public enum CUSTOM_CODE {
        USER_ABORT("FC0000", "用户手动退出该业务");

        private final String code;
        private final String msg;

        CUSTOM_CODE(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
