/*
 * Three string fields with no logic; all stay null until assigned.
 */
package model;

/** The answer of get_prefill_mobile_phone.htm: the mobile last used, its kind and the card it came from. */
public final class PayParams {
    public String mobilePhone;
    public String phoneType;
    public String quickPayId;
}
