/*
 * Plain holder of the voucher list. Each nested Item carries string details plus usable and marked
 * flags.
 */
package app.model;

import java.util.ArrayList;

/** The vouchers usable for the order. */
public class Voucher {
    public ArrayList<Item> vouchers;

    public static class Item {
        public String voucherId;
        public String voucherAmount;
        public String voucherName;
        public String msg;
        public String deadline;
        public boolean useable;
        public boolean isMark;
    }
}
