/*
 * Turns input and checkbox changes on the card info form into tracking events on the fragment.
 */
package app.cardpay;

import app.pay.BankCardInfoFragment;

import com.netease.epay.sdk.base.util.EditTextCollector;

public final class CardInputListener implements EditTextCollector.InputChangeListener {

    public final BankCardInfoFragment fragment;

    public CardInputListener(BankCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputChanged(int actionType, int type, int count) {
        // Only events with type 0 and count 0 are tracked. actionType 4, 2 and 0 map to name,
        // identity number and mobile input, and any other value is ignored.
        if (type == 0
                && count == 0) {
            if (actionType == 4) {
                fragment.trackCardInputEvent("cardInfoInput", "nameInput", "input", null);
            } else if (actionType == 2) {
                fragment.trackCardInputEvent("cardInfoInput", "identityNoInput", "input", null);
            } else if (actionType == 0) {
                fragment.trackCardInputEvent("cardInfoInput", "mobileInput", "input", null);
            }
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        // Only checking the service box is tracked; unchecking it sends nothing.
        if (isChecked) {
            fragment.trackCardInputEvent("cardInfoInput", "service", "select", null);
        }
    }
}
