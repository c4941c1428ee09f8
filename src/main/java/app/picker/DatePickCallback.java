/*
 * Single-method callback that hands back both forms of the picked month.
 */
package app.picker;

/** The month a CreditCardDatePickDialog confirmed: shown as "MM/yy", sent as "yyyyMM". */
public interface DatePickCallback {
    void onDatePicked(String show, String value);
}
