/*
 * Extends the activity bar for dialog pages. Close is visible from the start, a help entry can
 * take its place, and a text view at the right end is created on demand.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The title bar of an SDK dialog page (id ftb): the page's bar, its close button shown, with help and right text.
 */
public class FragmentTitleBar extends ActivityTitleBar {

    public FragmentTitleBar(Context context) {
        this(context, null);
    }

    /** The page's bar with its close button shown from the start. */
    public FragmentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        close.setVisibility(VISIBLE);
    }

    /** The help entry, shown in the close button's place when asked for; it opens the SDK's help page. */
    public void setHelpShow(boolean show) {
        // This class declares its own help field, which hides the parent's. This line and the
        // assignment below keep both fields pointing at the same view.
        help = super.help;
        if (help == null) {
            help = new TextView(getContext());
            help.setText("帮助");
            help.setContentDescription("help");
            help.setVisibility(GONE);
            // Help created here opens through TitleBarLinkClickListener. The parent's lazily
            // created help has no click action until one is set.
            help.setOnClickListener(new TitleBarLinkClickListener(this));
            addView(help, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            super.help = help;
        }
        // Help shows only when it is asked for and close is not visible, so setHelpShow(true)
        // still hides it while close is shown.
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
