package com.netease.epay.sdk.base.model;

/** The answer of get_account_info.htm: the account's state. */
public class AccountInfoDto {
    public Info accountInfo;

    public static class Info {
        /** Whether the account has set its short pay password. */
        public boolean hasShortPwd;
    }
}
