/*
 * Click handler that opens the credit card expiry picker. The chosen display text goes into the
 * form, and the second value, validDate, is stored on the presenter.
 */
package app.addcard;

import android.view.View;

import com.netease.epay.sdk.base.ui.CreditCardDatePickDialog;

import addcard.AddCardInfoFragment;
import app.picker.DatePickCallback;

/**
 * 点击后弹出信用卡有效期选择框，选中后写入输入框并记录到 presenter。
 */
public final class DatePickClickListener implements android.view.View.OnClickListener {
    public final AddCardInfoFragment fragment;

    public DatePickClickListener(AddCardInfoFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        CreditCardDatePickDialog.showDialog(fragment.getActivity(), new DatePickCallback() {
            @Override
            public final void onDatePicked(String date, String validDate) {
                // The picked display text is written to item 6 of the form layout.
                fragment.inputLayout.itemLayouts.get(Integer.valueOf(6)).setContent(date);
                // Without a presenter the field is still filled, but validDate is not kept.
                if (fragment.presenter != null) {
                    fragment.presenter.validDate = validDate;
                }
            }
        });
    }
}
