/*
 * Asks the server for the bank form of the card in cardInfo and chooses which callback handles the
 * reply. start() calls routeBankForm. That method checks whether a fixed package is installed when
 * the bank id is "2233", or when the card is a debit card whose name contains a fixed substring.
 * If the package is found, the request goes out with queryType "SCHEME" through the
 * BankDetailState's presenter and a BankPageCallback. Otherwise it goes out with "BANK_FORM" and a
 * BankFormCallback. If cardInfo is null at start, no request is sent.
 */
package bankcard2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.config.RequestParamsBuilder;
import app.request.ResultCallback;

import bankcard.BankDetailState;
import bankcard.BankPageCallback;

import bankinfo.BankCardInfo2;
import bankinfo.BankCardListInfo;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;

import org.json.JSONObject;

public class BankFormQuery {
    public BankCardInfo2 cardInfo;
    public BankCardListInfo bankInfo;
    public final SdkActivity activity;
    public final CardBankDetailFragment fragment;
    public String requestType;
    /** The bank JSON the page was opened with. */
    public String supportBanksJson;
    public final BankDetailState schemeHelper;

    public BankFormQuery(CardBankDetailFragment cardBankDetailFragment) {
        this.fragment = cardBankDetailFragment;
        // The cast expects the fragment to be attached to an SdkActivity when this object is
        // built; if getActivity() returns null, activity stays null.
        this.activity = (SdkActivity) cardBankDetailFragment.getActivity();
        this.schemeHelper = new BankDetailState(cardBankDetailFragment, this);
    }

    public JSONObject buildBaseParams() {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder();
        return requestParamsBuilder.build(null);
    }

    /**
     * Builds the common parameters, adds queryType and the card's bankId, and posts them to
     * query_bank_form.htm with a loading indicator on activity; cardInfo must be non-null when
     * this is called.
     */
    public final void requestBankForm(String queryType, ResultCallback resultCallback) {
        JSONObject params = buildBaseParams();
        if (!TextUtils.isEmpty(null)) {
            JsonUtil.put("livenessId", null, params);
        }
        JsonUtil.put("queryType", queryType, params);
        JsonUtil.put("bankId", this.cardInfo.bankId, params);
        HttpClient.requestWithLoading("query_bank_form.htm", params, false, this.activity, resultCallback);
    }

    public final void routeBankForm() {
        BankCardInfo2 bankCardInfo2 = this.cardInfo;
        if (bankCardInfo2 == null) {
            return;
        }
        BankDetailState bankDetailState = this.schemeHelper;
        bankDetailState.getClass();
        // Stays false unless the package lookup below succeeds, so a null context or a card that
        // doesn't match falls through to the plain "BANK_FORM" request.
        boolean hasCmbApp = false;
        Context context = bankDetailState.activity;
        if ("2233".equals(bankCardInfo2.bankId)) {
            if (context != null) {
                PackageInfo packageInfo = null;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent; the
                    // empty catch turns that into a null result and so into false.
                    packageInfo = context.getPackageManager().getPackageInfo("cmb.pb", 0);
                } catch (PackageManager.NameNotFoundException unused) {
                }
                hasCmbApp = packageInfo != null;
            }
        } else {
            String bankName = bankCardInfo2.bankName;
            // A card with any other bank id qualifies only if its name contains the substring and
            // its cardType is exactly "debit".
            if (bankName != null && bankName.contains("招商") && "debit".equals(bankCardInfo2.cardType) && context != null) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo("cmb.pb", 0);
                } catch (PackageManager.NameNotFoundException unused) {
                }
                hasCmbApp = packageInfo != null;
            }
        }
        if (hasCmbApp) {
            BankPageCallback bankPageCallback = new BankPageCallback(bankDetailState);
            bankDetailState.bankPresenter.requestBankForm("SCHEME", bankPageCallback);
            return;
        }
        requestBankForm("BANK_FORM", new BankFormCallback(this));
    }

    public void start() {
        routeBankForm();
    }
}
