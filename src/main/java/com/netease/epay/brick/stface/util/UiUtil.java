/*
 * Restyles hyperlinks in a TextView: each URLSpan in spannable text is replaced by one with the
 * same URL and range that draws in the given color with no underline.
 */
package com.netease.epay.brick.stface.util;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

/**
 * UI工具类
 */
public final class UiUtil {

    /**
     * 设置textView富文本中链接的字体颜色
     */
    public static void setLinkColor(TextView textView, @ColorInt int color) {

        // Text that is not Spannable is left as it is, so nothing is recolored.
        if (textView.getText() instanceof Spannable) {

            Spannable spannable = (Spannable) textView.getText();

            for (URLSpan span : textView.getUrls()) {

                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);

                spannable.removeSpan(span);

                // The replacement covers the original start and end, with flags 0.
                spannable.setSpan(new URLSpan(span.getURL()) {

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                        // 修改链接颜色
                        tp.setColor(color);
                    }

                }, start, end, 0);
            }
        }
    }
}
