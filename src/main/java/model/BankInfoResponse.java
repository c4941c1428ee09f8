package model;

import java.util.ArrayList;

/** The answer of query_bank_info.htm: the banks a card can be added from, each with its card-number prefixes. */
public final class BankInfoResponse {
    public ArrayList<BankInfo> bankInfos;

    public static final class BankInfo {
        public String bankId;
        public String bankName;
        /** "debit" or "credit". */
        public String cardType;
        public ArrayList<String> cardBins;
    }
}
