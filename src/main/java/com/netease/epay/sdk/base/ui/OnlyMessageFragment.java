/*
 * Shows a one-button message dialog and reports which code and message the user confirmed.
 * newInstance stores the code, message and button text in the arguments Bundle and the listener in
 * a static field. onCreateView reads the arguments back, runs the message through
 * ErrorMessageUtils.reportErrorCode, and keeps the result in the code and message fields. onClick
 * dismisses the dialog and forwards those fields to the listener once. onStart fixes the dialog
 * width at 300dp.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.JsonUtil;

import errorcode.ErrorMessageUtils;

public class OnlyMessageFragment extends SdkFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and replaced by each newInstance call; onClick
     * clears it after calling it, so one listener fires at most once.
     */
    public static OnConfirmListener listener;
    public String code;
    public String message;

    /**
     * The keys "code", "MSG" and "BTN_TEXT" must match the ones onCreateView reads back.
     */
    public static OnlyMessageFragment newInstance(String code, String msg, String btnText, OnConfirmListener receiver) {
        OnlyMessageFragment.listener = receiver;
        OnlyMessageFragment f = new OnlyMessageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("MSG", msg);
        bundle.putString("BTN_TEXT", btnText);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the callback runs, and state-loss is allowed so a click
        // after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onConfirm(code, message);
            listener = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.epaysdk_frag_title_msg, null, false);
        Button btnConfirm = rootView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        Bundle bundle = getArguments();
        code = bundle.getString("code");
        message = bundle.getString("MSG");
        // The value from reportErrorCode replaces the raw message, and onClick passes this
        // replaced value to the listener.
        message = ErrorMessageUtils.reportErrorCode(code, message);
        String button = bundle.getString("BTN_TEXT");
        // A null or empty button text falls back to the epaysdk_known string.
        if (TextUtils.isEmpty(button)) {
            button = getString(R.string.epaysdk_known);
        }

        btnConfirm.setText(button);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvMsg = rootView.findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
            tvMsg.setVisibility(View.VISIBLE);

            // Phone auto-linking and the link movement method are set only when findPhoneNumber
            // finds a number in the message.
            if (JsonUtil.findPhoneNumber(message) != null) {
                tvMsg.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        // Link styling is applied even when the message view is hidden.
        int colorInt = getResources().getColor(R.color.epaysdk_text_link);
        DensityUtil.setupClickableLinks(tvMsg, colorInt, false, null);

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dialog window width is set to 300dp converted to pixels and its height wraps the
        // content; nothing is set if there is no dialog or window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            //noinspection ConstantConditions
            getDialog().getWindow().setLayout(DensityUtil.dpToPx(300, getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String code, String message);
    }

}
