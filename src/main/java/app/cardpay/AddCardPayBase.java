/*
 * Abstract base for an add-card payment step that sends and checks SMS codes, acting as the
 * listener of a send-SMS button. It keeps the host fragment, its activity and the order details
 * restored from arguments, while subclasses supply the sending and the code verification. The
 * fields stay null until restoreArgs runs with a non-null bundle.
 */
package app.cardpay;

import android.os.Bundle;

import app.pay.CardSmsFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.view.SendSmsButton;
import com.netease.epay.sdk.base_pay.model.AddCardInfoPay;

public abstract class AddCardPayBase implements SendSmsButton.Listener {

    public final SdkActivity activity;
    public final CardSmsFragment host;
    public String phone;
    public String quickPayId;
    public String chargeId;
    public String smsAttach;
    public AddCardInfoPay.Amount amount;
    public String resendSmsJson;

    public AddCardPayBase(CardSmsFragment host) {
        this.host = host;
        // The host must be attached to an SdkActivity when this is built, or the cast throws; a
        // detached host yields a null activity.
        this.activity = (SdkActivity) host.getActivity();
    }

    /**
     * A null bundle leaves every field as it was; missing keys set that field to null.
     */
    public void restoreArgs(Bundle bundle) {
        if (bundle != null) {
            this.phone = bundle.getString("addcard_phone");
            this.quickPayId = bundle.getString("addcard_quickPayId");
            this.chargeId = bundle.getString("addcard_chargeId");
            this.smsAttach = bundle.getString("addcard_sms_attach");
            this.amount = (AddCardInfoPay.Amount) bundle.getParcelable("pay_order_amount");
            this.resendSmsJson = bundle.getString("reSendSmsJsonString");
        }
    }

    public abstract void startSendSms();

    public abstract void verifySmsCode(String message);
}
