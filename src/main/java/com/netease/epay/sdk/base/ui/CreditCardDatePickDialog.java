/*
 * Shows a month-and-year picker dialog for a credit card expiry date and passes the confirmed
 * choice to a DatePickCallback. The static selectedTimeMillis is shared by every instance, so each
 * new dialog opens on the month last confirmed in this process. On confirm, the listener reads the
 * picker, normalises the year, formats two strings for the callback, and stores the first day of
 * that month back into selectedTimeMillis.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.view.YearDatePicker;

import app.picker.DatePickCallback;

import java.util.Calendar;

public class CreditCardDatePickDialog extends SdkFragment {
    /**
     * Starts at the current time and is overwritten only when the user confirms.
     */
    public static long selectedTimeMillis = System.currentTimeMillis();
    public YearDatePicker datePicker;

    public int year;
    public int month;

    public View confirmButton;
    public View cancelButton;

    public DatePickCallback callback;

    public final ButtonClickListener clickListener = new ButtonClickListener();

    public static void showDialog(FragmentActivity fa, DatePickCallback callback) {
        if (fa != null && !fa.getSupportFragmentManager().isDestroyed()) {
            CreditCardDatePickDialog fragment = new CreditCardDatePickDialog();
            fragment.callback = callback;
            // Called before show so the fragment manager does not treat the activity's state as
            // already saved.
            fa.onStateNotSaved();
            fragment.show(fa.getSupportFragmentManager(), "CreditCardDatePickDialog");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_fragdialog_credit_datepick, null);

        datePicker = (YearDatePicker) v.findViewById(R.id.year_date_picker);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedTimeMillis);
        // These fields hold the fallback values if the picker later returns fewer than two
        // numbers. Calendar.MONTH is zero-based, so March is 2.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        datePicker.setDateTime(selectedTimeMillis);

        confirmButton = v.findViewById(R.id.btn_twobtnmsg_dialog_right);
        cancelButton = v.findViewById(R.id.btn_twobtnmsg_dialog_left);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        return v;
    }

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v == cancelButton) {
                CreditCardDatePickDialog.this.dismiss();
            } else if (v == confirmButton) {
                int[] dates = datePicker.getDates();
                if (dates != null && dates.length > 1) {
                    year = dates[0];
                    month = dates[1];
                }

                // Turns a two-digit year into a full one, so 27 becomes 2027, while 2031 stays as
                // it is.
                if (year < 2000) {
                    year += 2000;
                }

                if (callback != null) {
                    // For year 2027 and month 2, show is "03/27" and result is "202703".
                    String mm = String.format("%02d", month + 1);
                    String show = mm + "/" + String.format("%02d", year % 100);
                    String result = String.format("%04d", year) + mm;
                    callback.onDatePicked(show, result);
                }
                Calendar c = Calendar.getInstance();
                // Day 1 is used so the month is kept for months of any length.
                c.set(year, month, 1);
                selectedTimeMillis = c.getTimeInMillis();
                CreditCardDatePickDialog.this.dismiss();
            }
        }
    }

}
