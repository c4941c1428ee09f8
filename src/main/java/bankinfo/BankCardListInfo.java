/*
 * One bank of the add-card list with its card types, coupon and agreements. toString turns the
 * whole object into JSON with the shared Gson, so a page can pass it on as a string.
 */
package bankinfo;

import com.netease.epay.sdk.base.util.GsonUtil;
import com.netease.epay.sdk.face.model.FaceConfig;

import java.util.ArrayList;

/**
 * A bank of the one-click add-card list (query_gate_sign_bank_list.htm): its card types and agreements. Passed
 * between the list and the bank's detail page as its JSON (toString).
 */
public final class BankCardListInfo {
    public String bankName;
    public String iconUrl;
    /** The bank is under maintenance: its row can't be picked. */
    public boolean maintain;
    public Coupon proposalCoupon;
    /** The bank's help page, shown from the detail page's title bar. */
    public String helpAddress;
    /** One entry per card type the bank signs. */
    public ArrayList<BankCardInfo2> bankCardList;
    public ArrayList<FaceConfig.AgreementInfo> agreementInfos;

    public static final class Coupon {
        public String amountDesc;
    }

    @Override
    public String toString() {
        // Serializes every field, nested lists included; the receiving page must parse the string
        // back into this class.
        return GsonUtil.gson.toJson(this);
    }
}
