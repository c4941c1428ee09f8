/*
 * Same shape as FaceResult: a single IdentityInfo field that stays null until assigned.
 */
package model;

/** The answer of get_identity_info.htm. */
public final class IdentityResult {
    public IdentityInfo identityInfo;
}
