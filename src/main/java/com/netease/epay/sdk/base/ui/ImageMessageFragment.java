/*
 * Shows a dialog-style fragment with a title, a message and an optional top image, all set through
 * a serializable builder. The builder's build() puts the builder itself into the fragment's
 * argument bundle under "builder", and onCreateView reads it back to fill the title bar, text and
 * image. Tapping the title bar's close control dismisses the fragment.
 */
package com.netease.epay.sdk.base.ui;

import dialog.DialogBuilder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.view.FragmentTitleBar;

import java.io.Serializable;

public class ImageMessageFragment extends SdkFragment implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Only the close control registered on the title bar in onCreateView leads here;
        // dismissAllowingStateLoss avoids an exception when the host has already saved its state.
        if (v.getId() == R.id.iv_frag_close_c) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Builder builder = null;
        if (bundle != null) {
            // Without arguments or a stored builder, builder stays null and the inflated layout
            // keeps its default title, text and image.
            builder = (Builder) bundle.getSerializable("builder");
        }
        View view = inflater.inflate(R.layout.epaysdk_frag_img_msg, null);
        FragmentTitleBar ftb = view.findViewById(R.id.ftb);
        ftb.setCloseListener(this);
        ImageView iv = view.findViewById(R.id.iv_picmsg_pic);
        TextView descTv = view.findViewById(R.id.tv_picmsg_desc);
        if (builder != null) {
            ftb.setTitle(builder.title);
            descTv.setText(builder.msg);
            // imageRes starts at -1, so if topImage was never called, or was given 0 or less, the
            // image is set to GONE and takes no space.
            if (builder.imageRes > 0) {
                iv.setImageResource(builder.imageRes);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public static class Builder implements Serializable, DialogBuilder {
        private String title;
        private String msg;
        private int imageRes = -1;

        @Override
        public DialogFragment build() {
            ImageMessageFragment fragment = new ImageMessageFragment();
            Bundle bundle = new Bundle();
            // The whole builder is stored, so every field it holds must stay serializable for the
            // arguments to survive fragment recreation.
            bundle.putSerializable("builder", this);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public DialogBuilder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public DialogBuilder topImage(int res) {
            imageRes = res;
            return this;
        }
    }

}
