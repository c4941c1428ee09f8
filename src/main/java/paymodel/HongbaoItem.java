/*
 * Plain holder of one item's id, amount, deadline, message and isMark flag.
 */
package paymodel;

/** A red packet of the account. */
public class HongbaoItem {
    public String hongbaoId;
    public String hongbaoAmount;
    public String deadline;
    public String msg;
    public boolean isMark;
}
