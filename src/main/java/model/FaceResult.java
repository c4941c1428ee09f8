/*
 * Wraps a single IdentityInfo, which stays null until something assigns it.
 */
package model;

/** get_identity_info.htm's answer for the face flow: the identity to verify against. */
public final class FaceResult {
    public IdentityInfo identityInfo;
}
