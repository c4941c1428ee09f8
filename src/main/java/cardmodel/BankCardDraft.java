/*
 * Plain data row naming one supported bank and its card type.
 */
package cardmodel;

/** A bank in a list of supported banks. */
public class BankCardDraft {
    public String bankName;
    public String bankId;
    /** "debit" or "credit". */
    public String cardType;
}
