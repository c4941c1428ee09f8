/*
 * Plain data holder of a name, a certificate number, the masked name and the upgrade hint texts.
 * All fields are strings that default to null.
 */
package model;

/** The account's identity as get_identity_info.htm answers it. */
public final class IdentityInfo {
    public String trueName;
    public String certNo;
    /** The add-card page's upgrade hint, and the part of it to highlight. */
    public String upgradeTips;
    public String upgradeSpecialTips;
    public String trueNameMask;
}
