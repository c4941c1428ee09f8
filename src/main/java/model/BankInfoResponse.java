package model;

import com.netease.epay.sdk.base.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /** The banks with their card kinds, as the card-kind chooser (ChooseCardBankFragment) lists them. */
    public String supportBanks() {
        JSONArray banks = new JSONArray();
        for (BankInfo bank : bankInfos) {
            JSONObject item = new JSONObject();
            JsonUtil.put("bankId", bank.bankId, item);
            JsonUtil.put("bankName", bank.bankName, item);
            JsonUtil.put("cardType", bank.cardType, item);
            banks.put(item);
        }
        return banks.toString();
    }

    /** The card's bank: the one whose longest card-number prefix the number starts with (null: no bank has it). */
    public static BankInfo findBank(BankInfoResponse bankInfo, String cardNumber) {
        if (cardNumber == null || bankInfo == null || bankInfo.bankInfos == null) {
            return null;
        }
        BankInfo found = null;
        int longest = 0;
        for (BankInfo bank : bankInfo.bankInfos) {
            if (bank.cardBins == null) {
                continue;
            }
            for (String bin : bank.cardBins) {
                if (bin != null && bin.length() > longest && cardNumber.startsWith(bin)) {
                    found = bank;
                    longest = bin.length();
                }
            }
        }
        return found;
    }
}
