package signbank;

import java.util.ArrayList;

/** The answer of query_gate_sign_bank_list.htm: the banks that sign through the gate. */
public final class SignBankListResponse {
    public ArrayList<String> bankIds;
}
