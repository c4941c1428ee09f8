/*
 * A plain holder for one pre-paid card; every field, the balance and expiry included, is kept as
 * the server's text, unparsed.
 */
package com.netease.epay.sdk.base.model;

/** A pre-paid card of the account (precardInfo of get_pay_method.htm). */
public class PrePayCard {
    public String precardId;
    public String status;
    public String denominationDesc;
    public String balance;
    public String expireTime;
    public String precardDesc;
    public String unavailableReason;
}
