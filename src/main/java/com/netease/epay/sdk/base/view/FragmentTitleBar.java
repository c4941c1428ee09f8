package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar of an SDK dialog page (id ftb): a back button, the title and a close button.
 */
public class FragmentTitleBar extends FrameLayout implements TitleBarListener {
    public final TextView back;
    public final TextView title;
    public final TextView close;

    public FragmentTitleBar(Context context) {
        this(context, null);
    }

    public FragmentTitleBar(Context context, AttributeSet attrs) {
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
        close.setVisibility(VISIBLE);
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
        close.setVisibility(VISIBLE);
        close.setOnClickListener(listener);
    }

    public void setCloseShow(boolean show) {
        close.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackShow(boolean show) {
        back.setVisibility(show ? VISIBLE : GONE);
    }

    /** The help entry, shown in the close button's place when asked for. */
    public void setHelpShow(boolean show) {
        if (help == null) {
            help = new TextView(getContext());
            help.setText("帮助");
            help.setContentDescription("help");
            help.setVisibility(GONE);
            addView(help, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        help.setVisibility(show && close.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }

    /** The text at the right end of the bar (hidden until a page uses it). */
    public TextView getRightText() {
        if (rightText == null) {
            rightText = new TextView(getContext());
            rightText.setVisibility(GONE);
            addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return rightText;
    }

    public TextView help;
    public TextView rightText;
}
