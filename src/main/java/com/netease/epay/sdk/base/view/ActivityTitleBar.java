/*
 * Builds a title bar in code as a FrameLayout of TextViews: back at the start, the title centred,
 * and close at the end. Pages drive it through TitleBarListener, setting the title and attaching
 * back and close actions. Close stays hidden until a close listener is set. A help view is created
 * lazily, the first time a right-icon method touches it. The saved visibility fields are plain
 * storage that pages read and write when they hide the buttons and later restore them.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar of an SDK page (id atb): a back button, the title and a close button.
 */
public class ActivityTitleBar extends FrameLayout implements TitleBarListener {
    public final TextView back;
    public final TextView title;
    public final TextView close;

    public ActivityTitleBar(Context context) {
        this(context, null);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new TextView(context);
        back.setText("返回");
        back.setContentDescription("back");
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        close = new TextView(context);
        close.setText("关闭");
        close.setContentDescription("close");
        // Close starts GONE, and only setCloseListener or setCloseShow(true) makes it visible.
        close.setVisibility(GONE);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    @Override
    public void setCloseListener(View.OnClickListener listener) {
        // Setting a listener forces close to be visible, so a page that wants a hidden close with
        // a listener must call setCloseShow(false) afterwards.
        close.setVisibility(VISIBLE);
        close.setOnClickListener(listener);
    }

    /** The back and close buttons' visibilities before a page hid them (SetWebViewOptionHandler). */
    public int savedBackVisibility, savedCloseVisibility;

    public void setCloseShow(boolean show) {
        close.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackShow(boolean show) {
        back.setVisibility(show ? VISIBLE : GONE);
    }

    /** The help icon at the right end (hidden until a page shows it). */
    public TextView help;

    /**
     * Calling this creates the help view if needed but leaves it hidden, so setRightShow(true) is
     * still needed before it can be seen.
     */
    public void setRightIconClickListener(View.OnClickListener listener) {
        rightIcon().setOnClickListener(listener);
    }

    public void setRightShow(boolean show) {
        rightIcon().setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Creates the help view on first use and reuses the same field afterwards. It shares END
     * gravity with close, so both occupy the same corner when visible.
     */
    private TextView rightIcon() {
        if (help == null) {
            help = new TextView(getContext());
            help.setText("帮助");
            help.setContentDescription("help");
            help.setVisibility(GONE);
            addView(help, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return help;
    }
}
