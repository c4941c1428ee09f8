/*
 * Non-final data holder that others can extend. chargeId sits beside the two fields described and
 * stays null until set.
 */
package model;

/** The answer of send_sign_authcode.htm: the card's quick pay id and the token the bind sends back. */
public class QuickPayResult {
    public String quickPayId;
    public String attach;
    public String chargeId;
}
