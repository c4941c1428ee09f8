package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The "no code received?" link under an SMS input. */
public class SmsErrorTextView extends AppCompatTextView {
    public SmsErrorTextView(Context context) {
        this(context, null);
    }

    public SmsErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("收不到验证码？");
        }
    }

    /** Whether the code comes from the bank (card pay) rather than from the account's phone. */
    public boolean isBankSend;

    public void setIsBankSend(boolean bankSend) {
        isBankSend = bankSend;
    }
}
