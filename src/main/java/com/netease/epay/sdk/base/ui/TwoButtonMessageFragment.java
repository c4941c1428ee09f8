/*
 * Shows a dialog fragment with a message and two buttons, driven by a DialogConfig held in a
 * static field. newInstance must run first: it stores the callback, which onCreateView then reads
 * to build the message text and button labels. A click dismisses the dialog, sends onCancel or
 * onConfirm to the callback, and clears the field, so each callback is answered at most once.
 * onStart fixes the dialog window width at 300dp.
 */
package com.netease.epay.sdk.base.ui;

import dialog.DialogConfig;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.DensityUtil;
import errorcode.ErrorMessageUtils;

public class TwoButtonMessageFragment extends SdkFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares one callback; a newer newInstance call replaces it even
     * while an older dialog is still showing.
     */
    public static DialogConfig callback;
    /**
     * newInstance always stores false here, so links are drawn without an underline.
     */
    public boolean showLinkUnderLine;

    /**
     * The callback goes into the shared static field before the fragment exists, so whichever
     * instance next builds its view or handles a click uses it.
     */
    public static TwoButtonMessageFragment newInstance(DialogConfig callback) {
        TwoButtonMessageFragment.callback = callback;
        TwoButtonMessageFragment fragment = new TwoButtonMessageFragment();
        Bundle args = new Bundle();
        args.putBoolean("showLinkUnderLine", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onClick(View v) {
        // Dismissal comes first, so the dialog closes even when no callback is set.
        dismissAllowingStateLoss();
        if (callback == null) {
            return;
        }

        // Only btn_left maps to onCancel; any other clicked view, which here is btn_right, runs
        // onConfirm.
        if (v.getId() == R.id.btn_left) {
            callback.onCancel();
        } else {
            callback.onConfirm();
        }
        // Once cleared, further clicks on any instance do nothing until newInstance sets a new
        // callback.
        callback = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the flag keeps its field default of false.
        Bundle arg = getArguments();
        if (arg != null) {
            showLinkUnderLine = arg.getBoolean("showLinkUnderLine", false);
        }
        View v = inflater.inflate(R.layout.epaysdk_frag_titlemsg2btn, null);

        TextView msg = v.findViewById(R.id.tv_msg);
        View title   = v.findViewById(R.id.tv_title);
        // Hidden by default; the title is not filled from the callback.
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        Button button_left  = v.findViewById(R.id.btn_left);
        Button button_right = v.findViewById(R.id.btn_right);
        button_left.setOnClickListener(this);
        button_right.setOnClickListener(this);
        if (callback != null) {
            // The message comes from ErrorMessageUtils.reportErrorCode applied to the subtitle and
            // confirm text; a null result leaves the layout's own message text.
            String tip = ErrorMessageUtils.reportErrorCode(callback.getSubtitle(), callback.getConfirmText());
            if (tip != null) {
                // The auto-link mask is set before setText, because TextView applies it only when
                // text is set; it is set only when JsonUtil.findPhoneNumber finds a number.
                if (JsonUtil.findPhoneNumber(tip) != null) {
                    msg.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    msg.setMovementMethod(LinkMovementMethod.getInstance());
                }
                msg.setText(tip);
                // Links are coloured with epaysdk_text_link, and the listener is the empty
                // LinkClickHandler.
                DensityUtil.setupClickableLinks(msg, getResources().getColor(R.color.epaysdk_text_link), showLinkUnderLine, new LinkClickHandler());
            }

            button_left.setText(callback.getCancelText());
            // The right button shows the callback's title text, else its confirm label.
            button_right.setText(TextUtils.isEmpty(callback.getTitle()) ? callback.getConfirmText() : callback.getTitle());
            // no title text is supplied, so the title stays hidden
            if (!TextUtils.isEmpty(null)) {
                title.setVisibility(View.VISIBLE);
                ((TextView)title).setText(null);
            }
        }

        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dialog or its window can be null, for example before the dialog is created, so
        // sizing is skipped then.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is 300dp converted to pixels for this device; the height follows the
            // content.
            getDialog().getWindow().setLayout(DensityUtil.dpToPx(300, getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Because getTitle returns null here, the right button always falls back to the confirm text.
     */
    public static abstract class ButtonCallbackBase extends DialogConfig {
        @Override
        public String getTitle() {
            return null;
        }
    }
}
