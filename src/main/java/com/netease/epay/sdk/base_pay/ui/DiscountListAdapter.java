/*
 * Shows discount groups as an expandable list. Each group row is drawn from a DiscountGroup, and
 * the child rows are red-packet items read from SessionState.config at bind time. Any group with
 * hasChild shows that same shared list, indexed by child position. A long list is cut to
 * maxVisibleChildren rows plus a "more" row; tapping that row sets the group's isMore and
 * refreshes, so every child shows. Tapping a usable group that is not the selected index calls
 * DiscountGroup.select and the fragment's onDiscountSelected through the listener, then redraws.
 * getGroup and getChild return null, because rows bind straight from groups and the session
 * config.
 */
package com.netease.epay.sdk.base_pay.ui;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base_pay.R;
import com.netease.epay.sdk.base_pay.view.DottedLineView;

import java.util.ArrayList;
import java.util.List;

import app.payment.model.DeductionInfo;
import deduction.DiscountGroup;

import app.session.SessionState;

import paymodel.HongbaoItem;

public final class DiscountListAdapter extends BaseExpandableListAdapter {
    public final ExpandableListView listView;
    public final DiscountChooseListener listener;
    /**
     * The cap on child rows before the "more" row takes over: with 5 items, 3 rows plus the "more"
     * row show until the group's isMore is set.
     */
    public final int maxVisibleChildren = 3;
    /**
     * Starts as the index of the first marked group, or -1 when none is marked, as passed in by
     * the fragment; the group click handler compares against it.
     */
    public int selectedGroupIndex;
    public final List<DiscountGroup> groups;

    public static final class ChildViewHolder {
        public final TextView amountText;
        public final View bottomDivider;
        public final TextView deadlineText;
        public final TextView descText;
        public final DottedLineView divider;
        /**
         * The row's background as inflated is kept so a recycled row can be restored after it was
         * given the last-row frame.
         */
        public final Drawable defaultBackground;

        public ChildViewHolder(View view) {
            this.defaultBackground = view.getBackground();
            this.amountText = (TextView) view.findViewById(R.id.tvAmount);
            this.deadlineText = (TextView) view.findViewById(R.id.tvDeadline);
            this.descText = (TextView) view.findViewById(R.id.tvDesc);
            this.divider = (DottedLineView) view.findViewById(R.id.divider);
            this.bottomDivider = view.findViewById(R.id.bottomDivider);
        }
    }

    public static final class GroupViewHolder {
        public final TextView amountText;
        public final ImageView chooseIcon;
        public final RelativeLayout contentLayout;
        public final TextView descText;
        public final TextView deadlineText;
        public final View divider;
        public final TextView expandText;
        public final TextView nameText;
        public final TextView timeText;

        public GroupViewHolder(View view) {
            this.divider = view.findViewById(R.id.divider);
            this.nameText = (TextView) view.findViewById(R.id.tvDiscountName);
            this.expandText = (TextView) view.findViewById(R.id.tvExpand);
            this.timeText = (TextView) view.findViewById(R.id.tvTime);
            this.chooseIcon = (ImageView) view.findViewById(R.id.ivChoose);
            this.amountText = (TextView) view.findViewById(R.id.tvDiscountAmount);
            this.descText = (TextView) view.findViewById(R.id.tvDesc);
            this.deadlineText = (TextView) view.findViewById(R.id.tvDeadline);
            this.contentLayout = (RelativeLayout) view.findViewById(R.id.rlContent);
        }
    }

    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are not selectable through the list; the "more" row reacts through its own click
     * listener instead.
     */
    public final boolean isChildSelectable(int i, int i2) {
        return false;
    }

    public final Object getChild(int i, int i2) {
        return null;
    }

    public final long getChildId(int i, int i2) {
        return i2;
    }

    public final Object getGroup(int i) {
        return null;
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int i) {
        return i;
    }

    /**
     * The list is used as given, not copied, so isMore flags set by the "more" row land on the
     * caller's DiscountGroup objects.
     */
    public DiscountListAdapter(ExpandableListView expandableListView, ArrayList arrayList, int i, DiscountDetailListener discountDetailListener) {
        this.listView = expandableListView;
        this.groups = arrayList;
        this.selectedGroupIndex = i;
        this.listener = discountDetailListener;
    }

    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        // z is the last-child flag. A normal row is built unless it is the last row of a group
        // that is cut off: more than maxVisibleChildren rows and isMore not set. For example, with
        // 5 items and isMore false the count is 4, so rows 0 to 2 are items and row 3 becomes the
        // "more" row.
        if (!z || getChildrenCount(i) <= this.maxVisibleChildren || this.groups.get(i).isMore) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epaysdk_item_discount_child, null);
                childViewHolder = new ChildViewHolder(view);
                view.setTag(childViewHolder);
            } else {
                ChildViewHolder childViewHolder2 = (ChildViewHolder) view.getTag();
                // The "more" row is inflated without a tag, so if it comes back as a convert view,
                // this null check inflates a fresh child row instead of reusing it.
                if (childViewHolder2 == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epaysdk_item_discount_child, null);
                    childViewHolder = new ChildViewHolder(view);
                    view.setTag(childViewHolder);
                } else {
                    childViewHolder = childViewHolder2;
                }
            }
            DeductionInfo deductionInfo = SessionState.config;
            // Missing config or missing red-packet info leaves the row's views unbound, with only
            // the background set below.
            ArrayList<HongbaoItem> arrayList = (deductionInfo == null || deductionInfo.hongbaoInfo == null) ? null : deductionInfo.hongbaoInfo.hongbaos;
            if (arrayList != null) {
                // The child position indexes the shared red-packet list directly, whatever the
                // group; getChildrenCount keeps it below the list size.
                HongbaoItem hongbaoItem = arrayList.get(i2);
                // The last row hides its bottom divider (8 is GONE, 0 is VISIBLE) because the
                // framed background below closes the group.
                childViewHolder.bottomDivider.setVisibility(z ? 8 : 0);
                String str = "¥" + hongbaoItem.hongbaoAmount;
                TextView textView = childViewHolder.amountText;
                textView.setText(str);
                String str2 = hongbaoItem.deadline;
                TextView textView2 = childViewHolder.deadlineText;
                textView2.setText(str2);
                String str3 = hongbaoItem.msg;
                TextView textView3 = childViewHolder.descText;
                textView3.setText(str3);
                // A marked item gets the enabled amount text and primary colors; an unmarked one
                // is drawn disabled in the secondary color.
                boolean z2 = hongbaoItem.isMark;
                textView.setEnabled(z2);
                childViewHolder.divider.setLineColor(ContextCompat.getColor(viewGroup.getContext(), z2 ? R.color.epaysdk_divier_dottedLine : R.color.epaysdk_high_secondary));
                textView3.setTextColor(ContextCompat.getColor(viewGroup.getContext(), z2 ? R.color.epaysdk_high_primary : R.color.epaysdk_high_secondary));
                textView2.setTextColor(ContextCompat.getColor(viewGroup.getContext(), z2 ? R.color.epaysdk_low_primary : R.color.epaysdk_high_secondary));
            }
            if (z) {
                view.setBackgroundResource(R.drawable.epaysdk_item_discount_child_frame_more);
            } else {
                // Non-last rows must get the original background back, or a recycled last row
                // would keep its closing frame.
                view.setBackground(childViewHolder.defaultBackground);
            }
            return view;
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epaysdk_item_discount_child_more, null);
        inflate.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Setting isMore makes getChildrenCount return the full size and the condition
                // above build normal rows, so after the refresh every item shows.
                DiscountListAdapter.this.groups.get(i).isMore = true;
                DiscountListAdapter.this.notifyDataSetChanged();
            }
        });
        return inflate;
    }

    /**
     * Counts child rows per group. The count is 0 without hasChild or without red-packet data, the
     * full size when it is at most maxVisibleChildren or isMore is set, and otherwise
     * maxVisibleChildren plus one. So 2 items give 2, and 5 items give 4 until "more" is tapped.
     */
    public final int getChildrenCount(int i) {
        if (this.groups.get(i).hasChild) {
            DeductionInfo deductionInfo = SessionState.config;
            ArrayList<HongbaoItem> arrayList2 = (deductionInfo == null || deductionInfo.hongbaoInfo == null) ? null : deductionInfo.hongbaoInfo.hongbaos;
            if (arrayList2 == null) {
                return 0;
            }
            int size = arrayList2.size();
            int i2 = this.maxVisibleChildren;
            if (size <= i2) {
                return size;
            }
            if (this.groups.get(i).isMore) {
                return size;
            }
            // one extra row for the "more" item
            return i2 + 1;
        }
        return 0;
    }

    public final View getGroupView(final int i, final boolean z, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epaysdk_item_discount_parent, null, false);
            groupViewHolder = new GroupViewHolder(inflate);
            inflate.setTag(groupViewHolder);
            view = inflate;
        } else {
            // Convert views here come only from group rows, which all carry a GroupViewHolder tag
            // set above.
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        DiscountGroup discountGroup = this.groups.get(i);
        // The background is chosen by state: an unusable group gets the disabled card, a usable
        // expanded group the top frame that joins its children, and a usable collapsed group the
        // plain card.
        int i2 = R.drawable.epaysdk_bg_discount_card_dis;
        if (discountGroup.isUseable) {
            if (z) {
                i2 = R.drawable.epaysdk_item_discount_parent_frame;
            } else {
                i2 = R.drawable.epaysdk_bg_discount_card;
            }
        }
        View view2 = groupViewHolder.contentLayout;
        view2.setBackgroundResource(i2);
        View view3 = groupViewHolder.contentLayout;
        if (view3.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view3.getLayoutParams();
            // Only the first group sits flush at the top; every later group gets a 10dp gap, and
            // only when the parent uses FrameLayout params.
            layoutParams.topMargin = i == 0 ? 0 : DensityUtil.dpToPx(10, viewGroup.getContext());
            view3.setLayoutParams(layoutParams);
        }
        view3.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DiscountListAdapter discountListAdapter = DiscountListAdapter.this;
                // Unusable groups and the group at selectedGroupIndex are ignored, but the list is
                // refreshed either way so changed selection state is redrawn.
                if (discountListAdapter.groups.get(i).isUseable && discountListAdapter.selectedGroupIndex != i) {
                    DiscountChooseListener discountChooseListener = discountListAdapter.listener;
                    if (discountChooseListener != null) {
                        // The listener is assumed to be a DiscountDetailListener; any other
                        // implementation of the interface would fail this cast on click.
                        DiscountDetailListener discountDetailListener = (DiscountDetailListener) discountChooseListener;
                        DiscountGroup.select(i);
                        discountDetailListener.fragment.onDiscountSelected(true);
                    }
                }
                discountListAdapter.notifyDataSetChanged();
            }
        });
        String str = discountGroup.name;
        TextView textView = groupViewHolder.nameText;
        textView.setText(str);
        boolean z2 = discountGroup.isUseable;
        float f = 0.8f;
        // Unusable groups are drawn at 0.8 alpha here and on the amount, description and deadline
        // below; usable ones are fully opaque.
        textView.setAlpha(z2 ? 1.0f : 0.8f);
        TextView textView2 = groupViewHolder.timeText;
        // The tag line is hidden when the group has no tag text.
        textView2.setVisibility(TextUtils.isEmpty(discountGroup.tag) ? 8 : 0);
        textView2.setText(discountGroup.tag);
        int i3 = 0;
        if (!discountGroup.isNeedExpand) {
            i3 = 8;
        }
        TextView textView3 = groupViewHolder.expandText;
        textView3.setVisibility(i3);
        // The label reflects the current state: an expanded group offers collapse, a collapsed one
        // offers expand.
        textView3.setText(z ? viewGroup.getContext().getResources().getString(R.string.epaysdk_collapse) : viewGroup.getContext().getResources().getString(R.string.epaysdk_expand));
        textView3.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The list view is consulted at click time; without one the tap does nothing.
                ExpandableListView expandableListView = DiscountListAdapter.this.listView;
                if (expandableListView == null) {
                    return;
                }
                if (z) {
                    expandableListView.collapseGroup(i);
                } else {
                    expandableListView.expandGroup(i);
                }
            }
        });
        int i4 = 0;
        ImageView imageView = groupViewHolder.chooseIcon;
        // Only usable groups show the check icon, which is on when the group is marked.
        if (!discountGroup.isUseable) {
            i4 = 8;
        }
        imageView.setVisibility(i4);
        imageView.setBackgroundResource(discountGroup.isMark ? R.drawable.epaysdk_icon_check_on : R.drawable.epaysdk_icon_check_off);
        SpannableString spannableString = new SpannableString(discountGroup.amount);
        TextView textView4 = groupViewHolder.amountText;
        // A yuan-prefixed amount gets a 20dp symbol and 30dp digits in the normal face, so "¥12.5"
        // spans 0 to 1 and 1 to 5; any other text is set at 19dp bold. Flag 18 is
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE, and the true argument makes the sizes
        // density-independent.
        if (discountGroup.amount.startsWith("¥")) {
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, 18);
            spannableString.setSpan(new AbsoluteSizeSpan(30, true), 1, discountGroup.amount.length(), 18);
            textView4.setTypeface(Typeface.defaultFromStyle(0));
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(19, true), 0, discountGroup.amount.length(), 18);
            textView4.setTypeface(Typeface.defaultFromStyle(1));
        }
        textView4.setText(spannableString);
        textView4.setAlpha(discountGroup.isUseable ? 1.0f : 0.8f);
        if (discountGroup.isUseable) {
            f = 1.0f;
        }
        TextView textView5 = groupViewHolder.descText;
        textView5.setAlpha(f);
        textView5.setText(discountGroup.msg);
        // An empty deadline hides the line entirely rather than leaving a blank row.
        if (TextUtils.isEmpty(discountGroup.deadline)) {
            groupViewHolder.deadlineText.setVisibility(8);
        } else {
            TextView textView6 = groupViewHolder.deadlineText;
            textView6.setVisibility(0);
            textView6.setAlpha(discountGroup.isUseable ? 1.0f : 0.8f);
            textView6.setText(discountGroup.deadline);
        }
        // The usable flag also picks text colors, primary when usable and secondary otherwise, and
        // enables the amount text.
        boolean z3 = discountGroup.isUseable;
        textView4.setEnabled(z3);
        textView.setTextColor(ContextCompat.getColor(viewGroup.getContext(), z3 ? R.color.epaysdk_high_primary : R.color.epaysdk_high_secondary));
        textView5.setTextColor(ContextCompat.getColor(viewGroup.getContext(), z3 ? R.color.epaysdk_low_primary : R.color.epaysdk_high_secondary));
        groupViewHolder.deadlineText.setTextColor(ContextCompat.getColor(viewGroup.getContext(), z3 ? R.color.epaysdk_low_primary : R.color.epaysdk_high_secondary));
        return view;
    }

    /**
     * Empty marker type; the adapter recovers the fragment by casting it to
     * DiscountDetailListener.
     */
    public interface DiscountChooseListener {
    }
}
