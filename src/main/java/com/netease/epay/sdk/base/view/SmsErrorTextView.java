package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The "no code received?" link under an SMS input. */
public class SmsErrorTextView extends AppCompatTextView implements View.OnClickListener {
    public SmsErrorTextView(Context context) {
        this(context, null);
    }

    public SmsErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("收不到验证码？");
        }
        // A page may set its own listener, which then calls onClick itself.
        setOnClickListener(this);
    }

    /** Whether the code comes from the bank (card pay) rather than from the account's phone. */
    public boolean isBankSend;

    public void setIsBankSend(boolean bankSend) {
        isBankSend = bankSend;
    }

    /** Shows what to do when no code arrives: the bank's reserved mobile (type 2) for a bank's code, else the account's (1). */
    @Override
    public void onClick(View v) {
        NoSmsFragment fragment = new NoSmsFragment();
        Bundle args = new Bundle();
        args.putInt("type", isBankSend ? 2 : 1);
        fragment.setArguments(args);
        if (JsonUtil.getActivity(this) instanceof FragmentActivity) {
            JsonUtil.showDialog(fragment, (FragmentActivity) JsonUtil.getActivity(this));
        }
    }
}
