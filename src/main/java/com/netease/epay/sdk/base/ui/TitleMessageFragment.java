/*
 * A dialog with a title, a message and one confirm button. A Builder holds the texts and a
 * callback. build stores the Builder in the fragment's arguments, and onCreateView reads it back
 * from there. A tap on confirm dismisses the dialog and then runs the callback. Because the
 * Builder travels in a Bundle, it and its callback must be Serializable.
 */
package com.netease.epay.sdk.base.ui;

import dialog.DialogBuilder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;

import java.io.Serializable;

/**
 * Dialog with a title, a message and one confirm button; the Builder (kept in the arguments) holds
 * the texts and the callback run on confirm.
 */
public class TitleMessageFragment extends SdkFragment implements View.OnClickListener {
    /**
     * Extends Serializable because the callback is stored in the arguments Bundle along with the
     * Builder.
     */
    public interface Callback extends Serializable {
        void onConfirm();
    }

    /**
     * Always replaced from the arguments in onCreateView. After recreation it is a deserialized
     * copy, not the Builder the caller built.
     */
    public Builder builder;

    @Override
    public final void onClick(View v) {
        // Dismisses first, so the callback runs with the dialog already on its way out, even after
        // state is saved.
        dismissAllowingStateLoss();
        if (builder != null && builder.callback != null) {
            builder.callback.onConfirm();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            builder = (Builder) getArguments().getSerializable("builder");
        }
        View view = inflater.inflate(R.layout.epaysdk_frag_title_msg, null, false);
        TextView title = view.findViewById(R.id.tv_title);
        TextView msg = view.findViewById(R.id.tv_msg);
        if (builder != null) {
            title.setText(builder.title);
            // A null title hides the title view; an empty title keeps it visible.
            title.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
            msg.setText(builder.msg);
        }
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    public static class Builder implements Serializable, DialogBuilder {
        public String title;
        public String msg;
        public Callback callback;

        @Override
        public TitleMessageFragment build() {
            TitleMessageFragment fragment = new TitleMessageFragment();
            Bundle bundle = new Bundle();
            // The Builder puts itself in the Bundle, so each field and the callback must
            // serialize, or saving state fails.
            bundle.putSerializable("builder", this);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** This dialog shows no image. */
        @Override
        public Builder topImage(int res) {
            // Ignores res and returns the same Builder, so chained calls still work.
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
    }
}
