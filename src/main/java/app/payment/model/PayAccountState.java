/*
 * Account fields from a payment response: history accounts, switch and SMS flags, disable reason
 * and nonce.
 */
package app.payment.model;

import app.model.HistoryAccount;

import java.util.List;

/**
 * 收银台支付接口的账户态字段。
 */
public final class PayAccountState {
    public List<HistoryAccount> historyAccountList;
    public boolean switchable;
    public boolean smsUseable;
    public String disableReason;
    public String nonce;
}
