/*
 * Plain holder; its fields start false and null until filled.
 */
package sign;

/** The answer of query_gate_sign_result.htm: whether the bank signed the card, and its quick pay id. */
public final class SignResult {
    public boolean isSignSuccess;
    public String quickPayId;
}
