/*
 * Holds the parsed pay-method answer: the order amount, the account's state and one part per way
 * to pay (quick cards, balance, new card, deductions, prepaid card, online bank). OrderInfo,
 * EbankItem and Placeholder all implement CardBase. So order entries, single banks and the "more
 * banks" row can sit in one list and answer the same usable, title, description and icon calls.
 * Only the online-bank part carries behaviour: each EbankItem is also a PayParams, so a chosen
 * bank already holds the pay type, URLs and schema-query step that the pay step reads.
 */
package app.payment.model;

import java.util.ArrayList;

import app.model.CardBase;
import com.netease.epay.sdk.base_pay.model.PayCard;

/** The answer of get_pay_method.htm: the order and the pay methods the account can use for it. */
public class CachedPayInfo {

    /** The bank-points deduction offered with the pay methods. */
    public Object bankJifenInfo;

    /**
     * Amounts stay as the strings the server sends; nothing in this class parses or checks them.
     */
    public String orderAmount;
    public String accountId;
    public String accountState;
    public String accountPhone;
    public String minBalanceAmount;
    /** Whether the account has its short (6-digit) pay password. */
    public boolean hasShortPwd;
    public ArrayList<PayCard> quickPayCards;
    public BalancePayOption balanceInfo;
    public NewCardPayOption newCardInfo;
    public PayAccountState accountInfo;
    public DeductionInfo deductionInfo;
    public PrecardState precardInfo;
    public EbankInfo ebankInfo;

    /** An order-level entry of the pay-method list (code set by the server when it applies). */
    public static class OrderInfo implements CardBase {
        public String code;
        public String title;
        public String desp;
        /**
         * isUsable compares this against the exact string "USEABLE", so null or any other value,
         * including a different letter case, makes the entry unusable.
         */
        public String useable;

        @Override
        public boolean isUsable() {
            return "USEABLE".equals(useable);
        }

        @Override
        public String getLabel() {
            // Order entries have no label, no icon URL and icon resource 0 (below), so they show
            // only their title and description.
            return null;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesp() {
            return desp;
        }

        @Override
        public int getIconDefaultRes() {
            return 0;
        }

        @Override
        public String getIconUrl() {
            return null;
        }
    }

    /**
     * Only a container: Sub inherits all of OrderInfo's behaviour and adds nothing.
     */
    public static class Entry {
        /** A guided entry (quick guide): pays the full order amount. */
        public static class Sub extends OrderInfo {
        }
    }

    /** The limit-raise entry of the pay-method list. */
    public static class PromoteLimitOption extends OrderInfo {
    }

    /** The online-bank part of the pay methods. */
    public static class EbankInfo {
        public boolean isDisplay;
        public String ebankListUrl;
        public ArrayList<EbankItem> ebanks;

        /** How a bank is paid with: payType 4 jumps to the bank app by schema, 3 waits for the schema queried for it (EbankSchemaReceiver), else the bank's H5 page. */
        public static class PayParams {
            /**
             * Read through getPayType: 4 picks the schema jump, 3 the wait for the queried schema,
             * and any other value ebankUrl.
             */
            public int payType;
            public String sdk$SchemaJumpUrl;
            public String ebankUrl;
            public String bankId;
            /** The schema query's progress (EbankSchemaReceiver sets 4 once it is answered). */
            public int step;

            /**
             * A plain setter with no check, so any int is kept as given.
             */
            public void setStep(int step) {
                this.step = step;
            }

            public int getPayType() {
                return payType;
            }
        }

        /** A bank of the online-bank list. */
        public static class EbankItem extends PayParams implements CardBase {
            public String bankName;
            public String iconUrl;
            public String useable;
            public String desp;

            @Override
            public boolean isUsable() {
                // Same rule as OrderInfo: only the exact string "USEABLE" lets the bank be picked.
                // The title is bankName, and the icon comes only from the server's iconUrl, with
                // no default resource.
                return "USEABLE".equals(useable);
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public String getTitle() {
                return bankName;
            }

            @Override
            public String getDesp() {
                return desp;
            }

            @Override
            public int getIconDefaultRes() {
                return 0;
            }

            @Override
            public String getIconUrl() {
                return iconUrl;
            }
        }

        /** The "more banks" entry: opens the online-bank list page. */
        public static class Placeholder implements CardBase {
            @Override
            public boolean isUsable() {
                // Always true, so the row stays pickable whatever the banks' states are; it has no
                // label, description or icon, only a fixed title.
                return true;
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public String getTitle() {
                return "其他银行";
            }

            @Override
            public String getDesp() {
                return null;
            }

            @Override
            public int getIconDefaultRes() {
                return 0;
            }

            @Override
            public String getIconUrl() {
                return null;
            }
        }
    }
}
