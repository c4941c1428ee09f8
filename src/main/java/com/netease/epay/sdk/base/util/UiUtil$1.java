package com.netease.epay.sdk.base.util;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.netease.epay.sdk.base.ui.WebViewActivity;

import com.netease.epay.sdk.base.ui.LinkClickHandler;

class UiUtil$1 extends URLSpan {
    public final /* synthetic */ boolean val$underlined;
    public final /* synthetic */ int val$textColor;
    public final /* synthetic */ LinkClickHandler val$clickListener;

    public UiUtil$1(String url, boolean underlined, int textColor, LinkClickHandler clickListener) {
        super(url);
        this.val$underlined = underlined;
        this.val$textColor = textColor;
        this.val$clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        String link = this.getURL();
        if (this.val$clickListener != null) {
            // The context is fetched for the listener, nothing else is done with it here
            widget.getContext();
        }

        if (link != null && link.startsWith("http")) {
            WebViewActivity.start(widget.getContext(), link);
        } else {
            super.onClick(widget);
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(this.val$underlined);
        ds.setColor(this.val$textColor);
    }

}
