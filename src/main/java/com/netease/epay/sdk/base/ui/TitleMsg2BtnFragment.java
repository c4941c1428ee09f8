/*
 * Two-button confirmation dialog whose content comes from the static dialogParams. dialogParams
 * must be set before the dialog is shown, and each use casts it to LivenessExitDialogListener.
 * onCreateView fills in the title and message and wires both buttons to onClick. onClick dismisses
 * and runs the cancel or confirm runnable. onStart fixes the width at 300 dp. Because the params
 * are static, they describe only one dialog at a time.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base.util.DensityUtil;

import facecheck.LivenessExitDialogListener;

/**************************
 * 带标题、两个按钮的弹框
 *
 */
public class TitleMsg2BtnFragment extends SdkFragment implements View.OnClickListener {
    /**
     * Shared by every instance. Any implementation other than LivenessExitDialogListener fails
     * with a ClassCastException at its first use.
     */
    public static DialogParams dialogParams;

    @Override
    public final void onClick(View v) {
        // Dismisses first, then runs the cancel runnable for the left button or the confirm
        // runnable otherwise. The params are cleared before it runs, so a second click only
        // dismisses and params the runnable sets for a new dialog stay.
        dismissAllowingStateLoss();
        if (dialogParams == null) {
            return;
        }
        Runnable runnable;
        if (v.getId() == R.id.btn_left) {
            runnable = ((LivenessExitDialogListener) dialogParams).onCancel;
        } else {
            runnable = ((LivenessExitDialogListener) dialogParams).onConfirm;
        }
        dialogParams = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.epaysdk_frag_titlemsg2btn, null);
        TextView msg = viewLayout.findViewById(R.id.tv_msg);
        TextView title = viewLayout.findViewById(R.id.tv_title);
        // With no params, for example after an earlier click cleared them, the dialog dismisses
        // itself and returns the bare layout.
        if (dialogParams == null) {
            dismissAllowingStateLoss();
            return viewLayout;
        }
        String message = ((LivenessExitDialogListener) dialogParams).message;
        if (message != null) {
            // When the message contains a phone number, auto-linking is turned on and a link
            // movement method is set so taps reach the link.
            if (JsonUtil.findPhoneNumber(message) != null) {
                msg.setAutoLinkMask(4);
                msg.setMovementMethod(LinkMovementMethod.getInstance());
            }
            msg.setText(message);
            // Styles the message's clickable spans in the SDK link color.
            DensityUtil.setupClickableLinks(msg, getResources().getColor(R.color.epaysdk_text_link), false, null);
        }

        // An empty or null title hides the title view entirely, so the message sits at the top.
        if (TextUtils.isEmpty(((LivenessExitDialogListener) dialogParams).title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(((LivenessExitDialogListener) dialogParams).title);
            title.setVisibility(View.VISIBLE);
        }

        Button left = viewLayout.findViewById(R.id.btn_left);
        Button right = viewLayout.findViewById(R.id.btn_right);
        left.setOnClickListener(this);
        right.setOnClickListener(this);

        // The button labels are fixed ("cancel" on the left, "confirm" on the right) and are not
        // taken from the params.
        left.setText("取消");
        right.setText("确定");
        return viewLayout;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            // Runs after the dialog window exists. 300 dp is converted to pixels, e.g. 900 px at
            // density 3, and the height wraps the content.
            getDialog().getWindow().setLayout(DensityUtil.dpToPx(300, getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Marker type with no members; the code always casts it to LivenessExitDialogListener before
     * reading fields.
     */
    public interface DialogParams {
    }
}
