/*
 * A vertical layout headed by a card-type title row and a bank or card-organization title row,
 * each followed by a one-pixel divider. A single shared click listener reads an Integer index
 * stored on the clicked view under TAG_KEY. It hides the view in itemViews at selectedIndex, shows
 * the view at the new index, and records that index. It then passes the clicked view's plain tag
 * to the registered listener. itemViews must hold a view at every index that a clicked view can
 * carry.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.util.ExceptionLogger;

import java.util.ArrayList;

public class ChooseCardBankHeadLayout extends LinearLayout {
    // Tag key under which a clicked view stores its item index
    public static final int TAG_KEY = R.layout.epaysdk_item_bank_card;

    /**
     * This one instance serves every clickable item and tells them apart by their TAG_KEY tag.
     */
    public final HeadClickListener clickListener = new HeadClickListener();
    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and both title rows share these params.
     */
    public final LinearLayout.LayoutParams matchWidthWrapHeightParams = new LinearLayout.LayoutParams(-1, -2);

    /**
     * Starting at 0 makes the first entry in itemViews count as the visible one before any click.
     */
    public int selectedIndex = 0;
    public final ArrayList itemViews = new ArrayList(5);

    /**
     * When this is null, selection still changes but no listener is notified.
     */
    public OnItemSelectedListener itemSelectedListener;

    /**
     * Passing null attributes sends construction through the two-argument constructor, which
     * builds the titles.
     */
    public ChooseCardBankHeadLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public final TextView createTitle(Context context, String text) {
        TextView title = new TextView(context);
        // The 15 dp padding is converted to pixels and applied on all four sides.
        int padding = DensityUtil.dpToPx(15, context);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        title.setTextColor(this.getResources().getColor(R.color.epaysdk_low_primary));
        title.setBackgroundColor(this.getResources().getColor(R.color.epaysdk_cell_bg));
        title.setContentDescription("epaysdk_cell_bg");
        title.setText(text);
        return title;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public ChooseCardBankHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation 1 is LinearLayout.VERTICAL, so the rows stack top to bottom.
        this.setOrientation(1);
        TextView cardTypeTitle = this.createTitle(context, "卡类型");
        TextView bankTitle = this.createTitle(context, "卡片所属银行或卡组织");
        this.addView(cardTypeTitle, this.matchWidthWrapHeightParams);
        // Both dividers are 1 pixel high and reuse these params.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 1);
        View divider = new View(context);
        divider.setBackgroundResource(R.color.epaysdk_low_secondary);
        this.addView(divider, dividerParams);
        this.addView(bankTitle, this.matchWidthWrapHeightParams);
        // A fresh View is needed because a view can belong to only one parent.
        divider = new View(context);
        divider.setBackgroundResource(R.color.epaysdk_low_secondary);
        this.addView(divider, dividerParams);
    }

    class HeadClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // A click whose view has no Integer under TAG_KEY is ignored.
            Object indexTag = view.getTag(ChooseCardBankHeadLayout.TAG_KEY);
            if (indexTag instanceof Integer) {
                int index = (Integer)view.getTag(ChooseCardBankHeadLayout.TAG_KEY);
                ChooseCardBankHeadLayout layout = ChooseCardBankHeadLayout.this;
                // Clicking the item that is already selected does nothing and sends no
                // notification.
                if (layout.selectedIndex != index) {
                    ArrayList views = layout.itemViews;
                    // An index outside itemViews makes get throw, and that is caught and logged.
                    // selectedIndex still moves to the new index afterwards.
                    try {
                        ((View)views.get(layout.selectedIndex)).setVisibility(View.GONE);
                        ((View)views.get(index)).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        ExceptionLogger.error("EP01D9", e);
                    }

                    ChooseCardBankHeadLayout.this.selectedIndex = index;
                    if (ChooseCardBankHeadLayout.this.itemSelectedListener != null) {
                        // The listener receives the view's untagged tag, not the index.
                        Object tag = view.getTag();
                        ((OnItemSelectedHandler) ChooseCardBankHeadLayout.this.itemSelectedListener).onItemSelected(tag);
                    }
                }
            }
        }
    }

    public interface OnItemSelectedListener {
    }
}
