/*
 * Base fragment for a discount detail screen. A subclass supplies the content view and the list
 * widgets; this class then fills the list from DiscountGroup.getGroups(), or shows an empty
 * layout. For a non-empty list it builds a DiscountListAdapter with the index of the first marked
 * group and a DiscountDetailListener pointing back here. A group the user picks in the list
 * therefore ends up in onDiscountSelected.
 */
package com.netease.epay.sdk.base_pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.DensityUtil;

import java.util.ArrayList;

import deduction.DiscountGroup;

public abstract class BaseDiscountDetailFragment extends SdkFragment {
    public DiscountListAdapter discountAdapter;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public ExpandableListView listView;

    /**
     * Called first in onCreateView. Implementations must assign listView, emptyText and
     * emptyLayout here, because onCreateView uses them right afterwards.
     */
    public abstract View createContentView(LayoutInflater layoutInflater);

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View createContentView = createContentView(layoutInflater);
        ArrayList<DiscountGroup> groups = DiscountGroup.getGroups();
        // With no groups, both the list and the empty text are hidden and only the empty layout
        // shows.
        if (groups.isEmpty()) {
            this.listView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            ExpandableListView expandableListView = this.listView;
            View view = new View(getContext());
            // A blank 15dp footer leaves space under the last card.
            view.setMinimumHeight(DensityUtil.dpToPx(15, getContext()));
            expandableListView.addFooterView(view);
            // index of the marked group, -1 if none is marked
            int i = 0;
            // The first marked group wins. For example, marks [false, true, true] stop the loop at
            // 1, and a list with no marks runs to the end and sets -1.
            while (true) {
                if (i >= groups.size()) {
                    i = -1;
                    break;
                } else if (groups.get(i).isMark) {
                    break;
                } else {
                    i++;
                }
            }
            this.discountAdapter = new DiscountListAdapter(expandableListView, groups, i, new DiscountDetailListener(this));
            // The default expand arrow is removed; expanding is driven by each group's own expand
            // text in the adapter.
            this.listView.setGroupIndicator(null);
            this.listView.setAdapter(this.discountAdapter);
        }
        return createContentView;
    }

    /**
     * The adapter calls this with true after a usable, not yet selected group is chosen. It does
     * nothing here, so subclasses override it to react.
     */
    public void onDiscountSelected(boolean z) {
    }
}
