/*
 * Runs the add-card number page through the fragment's own fields for the input, error text and
 * Next button, and keeps no views of its own. Construction registers a local broadcast receiver
 * whose action starts the "bankcardScan" controller and copies the scanned number into the
 * card-number field. Once bankInfo and signBankList are stored, showForm lays out the one-click
 * list and the support-bank tip. Next runs validateTail, which looks the number up through
 * findBank and either shows the refusal or passes the bank id to submit, which builds
 * AddCardInfoFragment's arguments.
 */
package addcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;

import org.json.JSONObject;

import app.addcard.ChooseBankClickListener;
import app.controller.Controller;
import app.controller.ControllerRegistry;
import app.controller.ControllerResult;
import devicedata.DeviceInfo;
import model.BankInfoResponse;
import signbank.SignBankListResponse;

/**
 * The card-number page's logic: the banks a card can be added from (query_bank_info.htm) tell the
 * card's bank by its number's prefix; a known card goes on to the card-info page, an unknown one
 * is refused on the page. The scan icon's broadcast starts the bank-card scan, whose number fills
 * the card-number field.
 */
public class CardFormPresenter {
    public final AddCardNumFragment fragment;
    public final SdkActivity activity;
    /** The page type of the host's config. */
    public int configCount;
    /** The answers (bank info, sign-bank list) arrived so far. */
    public int retryCount;
    /**
     * Null until the answer is stored; showForm skips the support-bank tip while it or its
     * bankInfos list is null.
     */
    public BankInfoResponse bankInfo;
    /**
     * A null or empty bankList leaves layoutCardInfo as it was in showForm.
     */
    public SignBankListResponse signBankList;

    /**
     * Every broadcast with the scan action starts a new scan, sending the holder's name from
     * DeviceInfo.realName as "name".
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject params = new JSONObject();
            JsonUtil.put("name", DeviceInfo.realName, params);
            ControllerRegistry.start("bankcardScan", activity, params, new Controller() {
                @Override
                public void handle(ControllerResult result) {
                    // The scan answers later, so the page may be gone by then; a failed scan, a
                    // detached fragment, a finishing activity or a missing field all leave the
                    // input untouched.
                    if (result.isSuccess && isAlive() && fragment.inputCardNum != null) {
                        fragment.inputCardNum.setContent(result.msg);
                    }
                }
            });
        }
    };

    public CardFormPresenter(AddCardNumFragment fragment) {
        this.fragment = fragment;
        // The cast needs the fragment to be attached to an SdkActivity already when the presenter
        // is built.
        this.activity = (SdkActivity) fragment.getActivity();
        // Registered on the local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager inside the app reach the receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("com.netease.epaysdk.scan.bankcard"));
    }

    public boolean isAlive() {
        // activity is read once at construction, so this checks the fragment's state and that one
        // activity only.
        return fragment.isAdded() && activity != null && !activity.isFinishing();
    }

    /**
     * Both answers are in: the banks the card may come from are shown under the field, the banks
     * that sign through their own page in the one-click list below it.
     */
    public void showForm() {
        fillCardInfo();
        if (signBankList != null && signBankList.bankList != null && !signBankList.bankList.isEmpty()
                && fragment.layoutCardInfo != null) {
            AddCardBankLayout bankLayout = new AddCardBankLayout(activity);
            bankLayout.setBankList(signBankList.bankList);
            // Old children are removed first, so a second showForm swaps the list instead of
            // stacking another one.
            fragment.layoutCardInfo.removeAllViews();
            fragment.layoutCardInfo.addView(bankLayout, bankLayout.getAddCardLayoutParams());
        }
        if (bankInfo == null || bankInfo.bankInfos == null || fragment.tvTip == null) {
            return;
        }
        // The banks' names open the whole list of supported banks (ChooseBankClickListener).
        bankInfo.showSupportBanks(fragment.tvTip, new ChooseBankClickListener(fragment,
                fragment.getResources().getColor(com.netease.epay.sdk.base.R.color.epaysdk_text_link), bankInfo.supportBanks()));
    }

    public void onNextClicked(String cardNumber) {
        // The click is logged before validation, so it is recorded even when the number is
        // refused.
        fragment.trackEvent("normalBind", "nextButton", "click", null);
        validateTail(cardNumber);
    }

    /** The card's bank by its number's prefix; a number no bank has is refused here. */
    public void validateTail(String value) {
        BankInfoResponse.BankInfo bank = findBank(value);
        if (bank == null) {
            fragment.tvError.setText("暂不支持该银行卡，请核对卡号或更换银行卡");
            fragment.tvError.setVisibility(View.VISIBLE);
            // The button is enabled again on the refusal path so the user can correct the number;
            // submit does the same on the accepted path.
            fragment.btnNext.setEnabled(true);
            return;
        }
        fragment.tvError.setVisibility(View.GONE);
        // Phone goes as null and forceUpgrade as false; submit looks the bank up again from the
        // number to add the card type.
        submit(bank.bankId, value, null, false);
    }


    /** Fills the card-number field as the form shows: a new card's is left to the user (a re-sign's: CardPrefillHelper). */
    public void fillCardInfo() {
    }

    /** The card the number goes on with; a re-signed bound card adds its quick pay id (prefillQuickPayId). */
    public JSONObject buildParams(String cardNumber) {
        JSONObject params = new JSONObject();
        JsonUtil.put("cardNo", cardNumber, params);
        return params;
    }

    /** The card's bank by its number's prefix; a bound card that goes on by its quick pay id is of its own bank and kind. */
    public BankInfoResponse.BankInfo findBank(String cardNumber) {
        String quickPayId = buildParams(cardNumber).optString("prefillQuickPayId", null);
        AddOrVerifyCardController controller = ControllerRegistry.getController("card");
        Card card = controller == null ? null : controller.card;
        if (quickPayId != null && card != null && quickPayId.equals(card.getBankQuickPayId())
                && bankInfo != null && bankInfo.bankInfos != null) {
            for (BankInfoResponse.BankInfo bank : bankInfo.bankInfos) {
                if (bank.bankId.equals(card.bankId) && bank.cardType.equals(card.cardType)) {
                    return bank;
                }
            }
        }
        return BankInfoResponse.findBank(bankInfo, cardNumber);
    }

    /** Goes on to the card-info page with the card and the name the identity answer gave. */
    public void submit(String bankId, String cardNumber, String phone, boolean forceUpgrade) {
        BankInfoResponse.BankInfo bank = findBank(cardNumber);
        Bundle args = new Bundle();
        args.putString("addcard_bank_id", bankId);
        args.putString("addcard_card_number", cardNumber);
        if (bank != null) {
            args.putString("addcard_card_type", bank.cardType);
            // Only the exact type "credit" sets the flag, so "debit" gives false; with no bank
            // found neither key is written.
            args.putBoolean("addcard_is_credit", "credit".equals(bank.cardType));
        }
        args.putString("addcard_account_name", DeviceInfo.realName);
        // The list of supported banks goes on as the string supportBanks() returns.
        args.putString("addcard_support_banks", bankInfo.supportBanks());
        AddCardInfoFragment next = new AddCardInfoFragment();
        next.setArguments(args);
        // Re-enabled before the page change so the button is not left disabled behind the new
        // page.
        fragment.btnNext.setEnabled(true);
        fragment.addFragment(next);
    }
}
