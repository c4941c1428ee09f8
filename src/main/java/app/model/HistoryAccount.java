/*
 * Plain holder of a past account's id and whether it can be used.
 */
package app.model;

/** An account the user paid with before (can_change_account.htm). */
public class HistoryAccount {
    public String accountId;
    public boolean useable;
}
