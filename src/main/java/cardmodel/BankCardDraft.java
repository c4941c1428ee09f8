package cardmodel;

/** A bank in a list of supported banks. */
public class BankCardDraft {
    public String bankName;
}
