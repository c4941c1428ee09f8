/*
 * Feeds a discount fragment's coupon list into a ListView, one row per coupon. Each row shows the
 * coupon name, a check icon taken from the coupon's isMark flag, and a divider that is hidden on
 * the last row. Rows reuse their inflated views through a ViewHolder stored as the view tag.
 * Tapping a row clears the fragment's header check icon and hands the position to the listener
 * when it differs from selectedPosition. The list is then redrawn.
 */
package app.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.pay.R;

import java.util.List;

import app.payment.model.InstallmentPlan;

/**
 * 优惠列表适配器
 */
public final class DiscountAdapter extends BaseAdapter {

    public final UnionDiscountFragment fragment;

    public interface OnCouponChooseListener {}

    /**
     * getCount returns 0 while this is null, so getView is not reached with a null list.
     */
    public List<InstallmentPlan.CouponInfo> coupons = null;
    public OnCouponChooseListener listener;
    /**
     * Index of the coupon already marked, or -1 when none; tapping this position skips the
     * listener.
     */
    public int selectedPosition = -1;

    public DiscountAdapter(UnionDiscountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public final Object getItem(int position) {
        return (coupons != null && coupons.size() > position) ? coupons.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 为列表中每一项设置布局的方法
     * 如果convertView不为空，则直接填充数据，否则先新建一个View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaysdk_union_discount_item, null);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.llContent);
            holder.name = convertView.findViewById(R.id.tvDiscountName);
            holder.chooseIcon = convertView.findViewById(R.id.ivChoose);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InstallmentPlan.CouponInfo couponInfo = coupons.get(position);

        holder.chooseIcon.setBackgroundResource(couponInfo.isMark ? R.drawable.epaysdk_icon_choose : R.drawable.epaysdk_icon_not_choose);
        holder.name.setText(couponInfo.discountName);
        // A new click listener is set on every bind so the captured position follows the row's
        // current data after view reuse.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.chooseIcon.setImageResource(R.drawable.epaysdk_icon_not_choose);
                fragment.chooseIcon.setSelected(false);
                // Tapping the coupon already at selectedPosition only resets the header icon and
                // redraws the list.
                if (selectedPosition != position) {
                    if (listener != null) { ((CouponChooseListener) listener).onCouponSelected(position); }
                }
                notifyDataSetChanged();
            }
        });

        // With three coupons, position 2 hides its divider while positions 0 and 1 show theirs.
        if (position == this.getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * ViewHolder静态类
     */

    public static final class ViewHolder {
        public LinearLayout content;
        public TextView name;
        public ImageView chooseIcon;
        public View divider;
    }
}
