/*
 * Plain mutable holder for a pid, sign and accountId, each starting null.
 */
package app.account2;

/**
 * 账户授权信息
 */
public final class AccountAuthInfo {
    public String pid;
    public String sign;
    public String accountId;
}
