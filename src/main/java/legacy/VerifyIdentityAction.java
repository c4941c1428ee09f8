package legacy;

/**
 * The bridge action Epay.prepareLoading registers under "verifyIdentity". The tree has no bridge
 * dispatcher that looks it up, and no body of its own.
 */
public final class VerifyIdentityAction {
}
