package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.netease.epay.sdk.base.ui.LinkClickHandler;

import cardmodel.BankCardDraft;
import cardmodel.BankCardInfo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DensityUtil {

    public static int dpToPx(int dpValue, Context context) {
        if (dpValue == 0) return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 28px.
        return (int) (dpValue * scale + 0.5);
    }

    public static int getScreenHeight(Context context) {
        if (null == context)
            return 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        // Stays 0 when the window manager is missing.
        return outMetrics.heightPixels;
    }

    public static boolean isLandscape(Resources resources) {
        return resources != null && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 显示bankcard信息
     *
     * @param cards 数据
     * @param tv    显示bankNames 的textview
     */
    public static void showBankNames(ArrayList<BankCardInfo> cards, TextView tv, TextView titleTv, LinkClickableSpan span) {
        if (cards.size() <= 0) {
            return;
        }
        if (tv == null || titleTv == null) {
            return;
        }
        tv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        ArrayList<String> bankNameList = new ArrayList<>();
        for (BankCardInfo card : cards) {
            for (BankCardDraft cardDraft : card.banks) {
                // Collection stops at eight distinct names, and the eighth only signals that a
                // "更多" link is needed. The break leaves just the inner loop, but later cards break
                // at once too.
                if (bankNameList.size() > 7) {
                    break;
                }
                if (!bankNameList.contains(cardDraft.bankName)) {
                    bankNameList.add(cardDraft.bankName);
                }
            }
        }
        StringBuilder bankNames = new StringBuilder();
        int count = 0;
        for (String bankName : bankNameList) {
            bankNames.append(bankName);
            count++;
            if (count != bankNameList.size()) {
                bankNames.append(",");
            }
            // At most seven names are shown. With eight collected, the seventh keeps its trailing
            // comma before "更多".
            if (count == 7) {
                break;
            }
            // After four names, break the line only if those four fit within the screen width
            // minus 38dp.
            if (count == 4) {
                int screenWidth = tv.getResources().getDisplayMetrics().widthPixels;
                int realWidth = screenWidth - (dpToPx(38, tv.getContext()));
                float itemWidth = tv.getPaint().measureText(bankNames.toString());
                if (itemWidth < realWidth) {
                    bankNames.append("\n");
                }
            }
        }
        tv.setText(bankNames.toString());
        if (bankNameList.size() > 7) {
            SpannableString more = new SpannableString("更多");
            more.setSpan(span, 0, more.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.append(more);
            tv.setHighlightColor(Color.TRANSPARENT);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A single card of any other type leaves the title text unchanged.
        if (cards.size() == 1) {
            if ("debit".equals(cards.get(0).cardType)) {
                titleTv.setText(Html.fromHtml("<b>推荐绑定以下银行的储蓄卡:</b>"));
            } else if ("credit".equals(cards.get(0).cardType)) {
                titleTv.setText(Html.fromHtml("<b>推荐绑定以下银行的信用卡:</b>"));
            }
        } else {
            titleTv.setText(Html.fromHtml("<b>推荐绑定以下银行卡:</b>"));
        }
    }

    public interface LinkClickListener {
    }

    /**
     * 把带有link的文字设置有效,这样文字中的<a>标签也能添加点击事件
     */
    public static void setupClickableLinks(final TextView tv, @ColorInt final int color, final boolean noUnderline, final LinkClickHandler listener) {
        CharSequence text = tv.getText();
        String REGEX_HTML_LINK_PATTERN = "<a\\b[^>]+\\bhref=\"([^\"]*)\"[^>]*>([\\s\\S]*?)</a>";
        final Pattern p = Pattern.compile(REGEX_HTML_LINK_PATTERN);
        // The regex only detects raw <a href> markup, and its groups are not used.
        final Matcher m = p.matcher(text);
        // render <a> tags as links, with the auto link mask cleared
        if (m.find()) {
            // Auto-link is cleared before setText so it does not rescan the text and replace the
            // spans parsed from the HTML.
            tv.setAutoLinkMask(0);
            tv.setText(Html.fromHtml(text.toString()));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Every URLSpan is swapped for a clickable span over the same range, carrying its URL,
        // color, underline choice and handler.
        if (tv.getText() instanceof Spannable) {
            tv.setHighlightColor(Color.TRANSPARENT);
            int end;
            Spannable storage = (Spannable) tv.getText();
            URLSpan[] urlSpans = tv.getUrls();
            //lets make link to be clickable
            for (URLSpan urlSpan : urlSpans) {
                int start = storage.getSpanStart(urlSpan);
                end = storage.getSpanEnd(urlSpan);
                storage.removeSpan(urlSpan);
                storage.setSpan(new UiUtil$1(urlSpan.getURL(), noUnderline, color, listener), start, end, 0);
            }
        }
    }

    /**
     * Sets ListView height dynamically based on the height of the items.
     *
     * @param listView to be resized
     */
    public static void setListViewHeightToContent(ListView listView) {
        Adapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        // sum the paddings and the measured height of every item
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) asks for each item's unconstrained natural size. Every item is
            // inflated fresh, without recycling.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // apply the total height including the dividers
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, e.g. three 100px rows with a 2px divider and no padding
        // give 304px.
        int height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        params.height = height;
        listView.setLayoutParams(params);
    }
}
