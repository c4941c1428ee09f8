/*
 * Holds two public lists of the answer; both stay null until filled.
 */
package signbank;

import java.util.ArrayList;

/** The answer of query_gate_sign_bank_list.htm: the banks that sign through the gate. */
public final class SignBankListResponse {
    /**
     * The bank ids only, as strings.
     */
    public ArrayList<String> bankIds;
    /** The same banks with their card types, for the one-click add-card list. */
    public ArrayList<bankinfo.BankCardListInfo> bankList;
}
