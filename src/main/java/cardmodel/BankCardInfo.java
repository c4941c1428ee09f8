/*
 * Groups banks by card type; the bank list starts out empty rather than null.
 */
package cardmodel;

import java.util.ArrayList;

/** A group of supported banks of one card type ("debit" / "credit"). */
public class BankCardInfo {
    public String cardType;
    public ArrayList<BankCardDraft> banks = new ArrayList<>();
}
