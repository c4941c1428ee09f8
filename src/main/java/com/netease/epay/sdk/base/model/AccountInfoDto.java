/*
 * The answer nests its data in accountInfo, which may be missing; getMobile then returns null
 * instead of throwing.
 */
package com.netease.epay.sdk.base.model;

/** get_account_info.htm's answer: the account's short-password state and its secure mobile (masked). */
public class AccountInfoDto {
    public Info accountInfo;

    public static class Info {
        public boolean hasShortPwd;
        public String mobile;
    }

    public String getMobile() {
        return accountInfo == null ? null : accountInfo.mobile;
    }
}
