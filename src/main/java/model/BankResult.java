/*
 * Two-field data holder; both strings stay null until something assigns them.
 */
package model;

/** The answer of query_bank_form.htm (queryType SCHEME): the bank app's scheme and the card's quick pay id. */
public final class BankResult {
    public String bankScheme;
    public String quickPayId;
}
