/*
 * Two number pickers side by side with equal weight, month first and then year. The year range is
 * fixed from the clock at the moment the view is built.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/** A year and month picker (CreditCardDatePickDialog): this year and the next 20, months 0-11 shown as 01-12. */
public class YearDatePicker extends LinearLayout {
    public final CustomNumberPicker yearPicker;
    public final CustomNumberPicker monthPicker;

    public YearDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = new CustomNumberPicker(context);
        yearPicker.setMinValue(thisYear);
        // When built in year Y, the range runs from Y to Y+20 inclusive, which is 21 values.
        yearPicker.setMaxValue(thisYear + 20);
        monthPicker = new CustomNumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            // Index 0 displays 01 and index 11 displays 12, in line with the zero-based months of
            // Calendar.
            months[i] = String.format("%02d", i + 1);
        }
        monthPicker.setDisplayedValues(months);
        addView(monthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(yearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setDateTime(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        yearPicker.setValue(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so it maps onto the month picker's values directly.
        monthPicker.setValue(c.get(Calendar.MONTH));
    }

    /** {year, month (0-based)}. */
    public int[] getDates() {
        return new int[]{yearPicker.getValue(), monthPicker.getValue()};
    }
}
