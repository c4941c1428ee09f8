/*
 * One promotion entry as plain public fields: strings plus a usable and a marked flag.
 */
package app.chooser;

/** A promotion offered for the order. */
public class Promotion {
    public String promotionId;
    public String promotionType;
    public String promotionAmount;
    public String promotionName;
    public String msg;
    public String deadline;
    public boolean useable;
    public boolean isMark;
}
