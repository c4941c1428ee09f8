/*
 * Tracks input events for the card info form. The input-change callback maps a length value to a
 * name, identity-number or mobile input event, and checking the service agreement box tracks a
 * select event.
 */
package app.addcard;

import com.netease.epay.sdk.base.util.EditTextCollector;

import addcard.AddCardInfoFragment;

/**
 * 输入框输入与服务协议勾选的埋点上报。
 */
public final class CardInfoInputListener implements EditTextCollector.InputChangeListener {

    public final AddCardInfoFragment fragment;

    public CardInfoInputListener(AddCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInputChanged(int length, int currentEdit, int totalEdit) {
        // Events fire only when both edit counters are zero; every other call is ignored.
        if (currentEdit == 0 && totalEdit == 0) {
            AddCardInfoFragment f = fragment;
            // length picks the event: 4 tracks name input, 2 tracks identity number and 0 tracks
            // mobile; other values track nothing.
            if (length == 4) f.trackEvent("cardInfoInput", "nameInput", "input", null);
            else if (length == 2) f.trackEvent("cardInfoInput", "identityNoInput", "input", null);
            else if (length == 0) f.trackEvent("cardInfoInput", "mobileInput", "input", null);
        }
    }

    @Override
    public final void onCheckChanged(boolean selected) {
        if (selected) {
            fragment.trackEvent("cardInfoInput", "service", "select", null);
        }
    }
}
