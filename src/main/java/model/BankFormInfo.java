/*
 * Single-field data holder; bankForm stays null until something assigns it.
 */
package model;

/** The answer of query_bank_form.htm (queryType BANK_FORM): the bank's sign form, posted by the web page. */
public final class BankFormInfo {
    public String bankForm;
}
