/*
 * Base for controllers of the add-card SMS step: it keeps the host fragment and its activity, and
 * restoreState copies card, phone and prefill values from a Bundle into public string fields that
 * subclasses read. Subclasses supply onUpgradeCheck, handleInput and the SendSmsButton.Listener
 * callbacks.
 */
package app.addcard;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.SendSmsButton;

import addcard.AddCardSmsFragment;

/**
 * 添加卡短信页控制器的基类，保存从页面参数中还原出的卡信息。
 */
public abstract class AddCardBaseController implements SendSmsButton.Listener {

    public final AddCardSmsFragment host;
    public final SdkActivity activity;

    public String bankId;
    public String cardNumber;
    public String phone;
    public String certNum;
    public String accountName;
    public String creditExpire;
    public String cvv2;
    public String quickPayId;
    public String smsAttach;
    public String phoneType;
    public String quickPayIdMobile;

    /**
     * The activity is read once, here, so the fragment must already be attached; a host whose
     * activity is not an SdkActivity fails this cast.
     */
    public AddCardBaseController(AddCardSmsFragment host) {
        this.host = host;
        this.activity = (SdkActivity) host.getActivity();
    }

    /** 从 Bundle 还原状态。 */
    public void restoreState(Bundle b) {
        // A null bundle leaves every field unchanged, which is null on a fresh instance.
        if (b == null) return;
        bankId = b.getString("addcard_bank_id");
        cardNumber = b.getString("addcard_card_number");
        phone = b.getString("addcard_phone");
        // certNum is read under a different key prefix from the other card values, so whoever
        // fills the Bundle must use this exact key.
        certNum = b.getString("forget_pwdsms_certNum");
        accountName = b.getString("addcard_account_name");
        creditExpire = b.getString("addcard_creditExpire");
        cvv2 = b.getString("addcard_cvv2");
        quickPayId = b.getString("addcard_quickPayId");
        b.getString("addcard_chargeId");
        smsAttach = b.getString("addcard_sms_attach");
        phoneType = b.getString("prefill_mobile_phonetype");
        quickPayIdMobile = b.getString("prefill_mobile_quickpayid");
    }

    public abstract void onUpgradeCheck();

    public abstract void handleInput(String smsCode);
}
