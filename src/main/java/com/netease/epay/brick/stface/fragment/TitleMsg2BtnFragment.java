/*
 * Shows a title, a message and fixed cancel and confirm buttons, all read from the static
 * callback, which must be a TitleMsgCallback carrying the texts and one action per button. The
 * callback has to be set before the view is built, or the dialog dismisses itself at once. A click
 * dismisses the dialog, clears the callback, then runs the matching action.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.brick.stface.R;

import app.dialog.TitleMsgCallback;

/**
 * 有标题、说明、两个按钮，左边取消，右边确定
 */
public class TitleMsg2BtnFragment extends BaseDialogFragment implements View.OnClickListener {
    public static TitleMsg2BtnCallback callback;

    @Override
    public final void onClick(View v) {
        dismissAllowingStateLoss();
        if (callback == null) {
            return;
        }
        // The callback is kept locally and cleared before the action runs, so the action can set a
        // callback for another dialog without it being wiped.
        TitleMsg2BtnCallback current = callback;
        callback = null;
        if (v.getId() == R.id.btn_twobtnmsg_dialog_left) {
            // The cast requires the callback to be a TitleMsgCallback, which holds the title, the
            // message and both actions.
            Runnable onCancel = ((TitleMsgCallback) current).onCancel;
            if (onCancel != null) {
                onCancel.run();
            }
        } else {
            Runnable onConfirm = ((TitleMsgCallback) current).onConfirm;
            if (onConfirm != null) {
                onConfirm.run();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaystface_frag_titlemsg2btn, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_titlemsg_msg);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_titlemsg_title);

        // Without a callback there is nothing to show, so the dialog dismisses itself and returns
        // the unfilled layout.
        if (callback == null) {
            dismissAllowingStateLoss();
            return view;
        }

        tvMessage.setText(((TitleMsgCallback) callback).message);

        // An empty or null title hides the title view rather than leaving a blank line.
        if (TextUtils.isEmpty(((TitleMsgCallback) callback).title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(((TitleMsgCallback) callback).title);
        }

        Button bLeft = view.findViewById(R.id.btn_twobtnmsg_dialog_left);
        Button bRight = view.findViewById(R.id.btn_twobtnmsg_dialog_right);
        bLeft.setOnClickListener(this);
        bRight.setOnClickListener(this);

        bLeft.setText("取消");
        bRight.setText("确定");
        return view;
    }

    public static class TitleMsg2BtnCallback {
    }
}
