// Stand-in for the URS login SDK login options (com.netease.loginapi.expose.vo.LoginOptions).
package com.netease.loginapi.expose.vo;

public class LoginOptions {
    /**
     * Stored in NEConfig by name; renaming a constant makes loadOld drop stored types it can no
     * longer match.
     */
    public enum AccountType {
        MOBILE,
        EMAIL
    }

    /**
     * Null means requests send no accountType parameter.
     */
    private AccountType accountType;

    public LoginOptions() {
    }

    public LoginOptions(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public AccountType getAccountType() {
        return accountType;
    }
}
