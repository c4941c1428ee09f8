/*
 * Opens the credit-card date picker when the expiry field is clicked and writes the picked values
 * back. The display text goes into the fragment's input item stored under key 6. The separate
 * expiry value goes to the fragment's BankCardPresenter, when one is set.
 */
package app.cardpay;

import android.view.View;

import app.pay.BankCardInfoFragment;
import app.picker.DatePickCallback;

import com.netease.epay.sdk.base.ui.CreditCardDatePickDialog;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;

import java.util.HashMap;

public final class CardExpiryClickListener implements View.OnClickListener {
    public final BankCardInfoFragment fragment;

    public CardExpiryClickListener(BankCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BankCardInfoFragment page = fragment;
        CreditCardDatePickDialog.showDialog(page.getActivity(), new DatePickCallback() {
            @Override
            public final void onDatePicked(String content, String expiry) {
                InputItemLayout inputItemLayout;
                BankCardInfoFragment fragment2 = CardExpiryClickListener.this.fragment;
                HashMap<Integer, InputItemLayout> hashMap = fragment2.inputLayout.itemLayouts;
                if (hashMap == null) {
                    inputItemLayout = null;
                } else {
                    inputItemLayout = hashMap.get(Integer.valueOf(6));
                }
                inputItemLayout.setContent(content);
                BankCardPresenter bindingController = fragment2.presenter;
                if (bindingController != null) {
                    bindingController.expiry = expiry;
                }
            }
        });
    }
}
