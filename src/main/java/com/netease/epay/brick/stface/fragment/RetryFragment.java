/*
 * Shows a retry dialog with an optional title from the arguments, three tips tinted in the primary
 * color, and two buttons. The static callback supplies the button labels when the view is built
 * and receives the click; it must be set before showing and is cleared after one click. Without a
 * callback the buttons show default cancel and confirm labels and clicks only dismiss.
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
import com.netease.epay.sdk.base.theme.LightDarkSupport;

import java.lang.reflect.Method;

/**
 * 重试
 */

public class RetryFragment extends BaseDialogFragment implements View.OnClickListener {
    public static RetryCallback callback;

    @Override
    public final void onClick(View v) {
        // The dialog is closed before either action runs.
        dismissAllowingStateLoss();

        // Any view other than the left button counts as the right button.
        if (v.getId() == R.id.btn_twobtnmsg_dialog_left) {
            if (callback != null) {
                callback.onLeft();
            }
        } else {
            if (callback != null) {
                callback.onRight();
            }
        }
        // Cleared after one click, so a later dialog shows default labels unless a new callback is
        // set.
        callback = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaystface_frag_retry, null);

        String title = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
        }

        if (!TextUtils.isEmpty(title)) {
            TextView tvPasswdForget = view.findViewById(R.id.tvTitle);
            tvPasswdForget.setText(title);
        }

        Button bLeft = view.findViewById(R.id.btn_twobtnmsg_dialog_left);
        Button bRight = view.findViewById(R.id.btn_twobtnmsg_dialog_right);
        bLeft.setOnClickListener(this);
        bRight.setOnClickListener(this);

        TextView lightTip = view.findViewById(R.id.tvLightTip);
        TextView directionTip = view.findViewById(R.id.tvDirectionTip);
        TextView slowTip = view.findViewById(R.id.tvSlowTip);
        // Each tip gets the primary color through a method looked up by name; if the lookup or a
        // call fails, the exception is printed and the remaining tips keep their default color.
        try {
            int tint = getResources().getColor(R.color.epaysdk_high_primary);
            Method tvTintMethod = LightDarkSupport.class.getMethod("handleSuffixTint", View.class, int.class);
            if (tvTintMethod != null) {
                tvTintMethod.invoke(LightDarkSupport.class, lightTip, tint);
                tvTintMethod.invoke(LightDarkSupport.class, directionTip, tint);
                tvTintMethod.invoke(LightDarkSupport.class, slowTip, tint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Labels come from the callback set before showing; without one the default cancel and
        // confirm strings are used.
        if (callback != null) {
            bLeft.setText(callback.getLeft());
            bRight.setText(callback.getRight());
        } else {
            bLeft.setText(R.string.epaystface_cancel);
            bRight.setText(R.string.epaystface_confirm);
        }
        return view;
    }

    public interface RetryCallback {
        void onLeft();

        void onRight();

        String getLeft();

        String getRight();
    }
}
