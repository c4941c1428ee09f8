package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.brick.stface.R;
import com.netease.epay.brick.stface.util.UiUtil;


/**
 * 只显示确认按钮
 */
public class OnlyMessageFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static and shared by all instances. It is cleared on the first click, before the action
     * runs, so the action runs at most once for each assignment and may assign the next one.
     */
    public static OnlyMessageCallback callback;
    public String message;

    @Override
    public final void onClick(View v) {
        // Dismissed before the action runs, so the action may open another dialog.
        dismissAllowingStateLoss();

        if (callback == null) {
            return;
        }

        // The callback must be an app.dialog.OnlyMessageCallback, or this cast throws.
        Runnable action = ((app.dialog.OnlyMessageCallback) callback).action;
        callback = null;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaystface_frag_onlymsg, null);

        Button sureBtn = view.findViewById(R.id.btn_onlymsg_confirm_c);
        sureBtn.setOnClickListener(this);
        // Arguments are required here. MSG may contain links, which get the link colour below.
        Bundle arguments = getArguments();
        arguments.getString("code");
        message = arguments.getString("MSG");
        String confirmText = arguments.getString("BTN_TEXT");
        // Empty or absent BTN_TEXT falls back to the default label.
        sureBtn.setText(TextUtils.isEmpty(confirmText) ? getString(R.string.epaystface_known) : confirmText);
        TextView msgTv = view.findViewById(R.id.tv_onlymsg_msg);
        msgTv.setText(message);
        UiUtil.setLinkColor(msgTv, getResources().getColor(R.color.epaystface_link));
        return view;
    }

    public interface OnlyMessageCallback {
    }
}
