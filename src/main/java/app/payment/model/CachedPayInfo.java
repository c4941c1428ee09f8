package app.payment.model;

import app.model.CardBase;

/** The answer of get_pay_method.htm: the order and the pay methods the account can use for it. */
public class CachedPayInfo {

    /** The bank-points deduction offered with the pay methods. */
    public Object bankJifenInfo;

    public static class OrderInfo {
    }

    public static class Entry {
        public static class Sub {
        }
    }

    /** The limit-raise entry of the pay-method list. */
    public static class PromoteLimitOption {
    }

    /** The online-bank part of the pay methods. */
    public static class EbankInfo {
        public static class EbankItem {
        }

        public static class EbankChannel {
        }

        public static class PayParams {
        }

        public static class Placeholder {
        }

        public static class JumpItem {
        }

        public static class OnlineBankItem {
        }
    }
}
