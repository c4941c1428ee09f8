package model;

/** The account's identity as get_identity_info.htm answers it. */
public final class IdentityInfo {
    public String trueName;
    public String certNo;
    public String trueNameMask;
}
