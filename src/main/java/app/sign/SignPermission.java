/*
 * Data holder for whether signing and upgrade signing are allowed, plus unSupportDesc text.
 */
package app.sign;

public final class SignPermission {
    public boolean isAllowSign;
    public String unSupportDesc;

    public boolean isAllowUpgrade; // 是否能做升级签约
}
