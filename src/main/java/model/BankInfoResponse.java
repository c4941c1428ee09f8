/*
 * Holds the bank list from the answer and offers three views of it: a JSON array of id, name and
 * card type, a linked line of supported banks for a TextView, and a lookup of a card number's bank
 * by its longest matching prefix. The two instance methods iterate bankInfos directly, so it must
 * be non-null before they are called. findBank checks every null itself.
 */
package model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.LinkClickableSpan;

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
        /**
         * Card-number prefixes. findBank skips both a null list and null entries.
         */
        public ArrayList<String> cardBins;
    }

    /** The banks with their card kinds, as the card-kind chooser (ChooseCardBankFragment) lists them. */
    public String supportBanks() {
        // Each entry holds only id, name and card type, and cardBins are left out. Entries keep
        // list order, so two banks give a two-element array in the same order.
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

    /** "支持：" and the banks' names under the card-number field; the names are [link] to their whole list. */
    public void showSupportBanks(TextView view, LinkClickableSpan link) {
        StringBuilder names = new StringBuilder();
        for (BankInfo bank : bankInfos) {
            // A name already in the text is skipped, so a bank listed once for debit and once for
            // credit appears a single time. The check is a substring search on the text built so
            // far.
            if (names.indexOf(bank.bankName) < 0) {
                // The separator goes only between names. Example: banks named X, Y, X give "X、Y".
                names.append(names.length() > 0 ? "、" : "").append(bank.bankName);
            }
        }
        SpannableString text = new SpannableString("支持：" + names);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // link.
        text.setSpan(link, "支持：".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // Without LinkMovementMethod, the TextView does not pass taps on to the span.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The card's bank: the one whose longest card-number prefix the number starts with (null: no bank has it). */
    public static BankInfo findBank(BankInfoResponse bankInfo, String cardNumber) {
        if (cardNumber == null || bankInfo == null || bankInfo.bankInfos == null) {
            return null;
        }
        BankInfo found = null;
        // Length of the best prefix found so far. A bin must be strictly longer to win, so when
        // lengths tie, the first bank in list order keeps the match.
        int longest = 0;
        for (BankInfo bank : bankInfo.bankInfos) {
            if (bank.cardBins == null) {
                continue;
            }
            for (String bin : bank.cardBins) {
                // Example: bins "6222" for bank A and "622202" for bank B both match the number
                // "6222021234". B wins because its prefix is 6 characters long against A's 4.
                if (bin != null && bin.length() > longest && cardNumber.startsWith(bin)) {
                    found = bank;
                    longest = bin.length();
                }
            }
        }
        return found;
    }
}
