/*
 * Binds a list of BankCardListInfo entries to ListView rows that show an icon, the bank name, a
 * discount and a maintenance tip. getView reuses rows through the ViewHolder stored as each row's
 * tag and sets every visibility on each bind, so recycled rows keep no stale state. Banks under
 * maintenance are greyed out and ignore taps. Other taps go to itemClickListener, or, when it is
 * null, open the card detail through FragmentFactory if the row's context is a
 * FragmentLayoutActivity.
 */
package com.netease.epay.sdk.base_card.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.view.NetLoadImageView;

import navigation.FragmentFactory;
import bankinfo.BankCardListInfo;

import java.util.List;

public final class BankListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * getCount treats null as an empty list; getView indexes it directly and relies on positions
     * below getCount.
     */
    public List<BankCardListInfo> bankList = null;
    public boolean showFooter = true;
    public OnBankClickListener itemClickListener;

    public BankListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.bankList == null ? 0 : this.bankList.size();
    }

    public Object getItem(int position) {
        // Returns null instead of throwing when no list is set or the position is past the end.
        return this.bankList != null && this.bankList.size() > position ? this.bankList.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final BankListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied; the
            // light or dark theme is applied only here, once per new row, and not on reuse.
            convertView = this.inflater.inflate(R.layout.epaysdk_item_bank_card_one_click, null);
            LightDarkSupport.setLightOrDarkMode(convertView.getContext(), convertView);
            viewHolder = new ViewHolder();
            viewHolder.icon = (NetLoadImageView) convertView.findViewById(R.id.iv_item_cards_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_item_cards_card_name);
            viewHolder.discountText = (TextView) convertView.findViewById(R.id.tv_item_cards_card_discount);
            viewHolder.tipText = (TextView) convertView.findViewById(R.id.tv_item_cards_card_tip);
            viewHolder.nextArrow = (ImageView) convertView.findViewById(R.id.iv_item_cards_next);
            viewHolder.divider = convertView.findViewById(R.id.v_divier);
            viewHolder.footerDivider = convertView.findViewById(R.id.v_divier_footer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BankCardListInfo bankInfo = (BankCardListInfo) this.bankList.get(position);
        viewHolder.icon.defaultImageRes = (R.drawable.epaysdk_icon_bankdefault);
        // Protocol-relative URLs get an https: prefix. The entry is changed in place, and because
        // the new value no longer starts with //, later binds leave it alone.
        if (bankInfo.iconUrl != null && bankInfo.iconUrl.startsWith("//")) {
            bankInfo.iconUrl = "https:" + bankInfo.iconUrl;
        }
        viewHolder.icon.loadImage(bankInfo.iconUrl);
        viewHolder.nameText.setText(bankInfo.bankName);

        // Both start as color resource ids; the branches below overwrite maintainColor with the
        // resolved color integer.
        int maintainColor = R.color.epaysdk_low_primary;
        int normalColor = R.color.epaysdk_high_primary;

        if (bankInfo.maintain) {
            maintainColor = convertView.getResources().getColor(maintainColor);
            viewHolder.nameText.setTextColor(maintainColor);
            viewHolder.icon.setAlpha(0.5f);
            viewHolder.discountText.setVisibility(View.GONE);
            viewHolder.nextArrow.setVisibility(View.GONE);
            viewHolder.tipText.setVisibility(View.VISIBLE); // 改为可见
        } else {
            maintainColor = convertView.getResources().getColor(normalColor);
            viewHolder.nameText.setTextColor(maintainColor);
            viewHolder.icon.setAlpha(1f);
            viewHolder.nextArrow.setVisibility(View.VISIBLE);
            viewHolder.tipText.setVisibility(View.GONE);
            if (bankInfo.proposalCoupon != null && !TextUtils.isEmpty(bankInfo.proposalCoupon.amountDesc)) {
                viewHolder.discountText.setVisibility(View.VISIBLE);
                viewHolder.discountText.setText(bankInfo.proposalCoupon.amountDesc);
            } else {
                viewHolder.discountText.setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind, so a recycled row acts on the bank it now shows, not
        // the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (bankInfo.maintain) {
                    return;
                }

                if (itemClickListener != null) {
                    itemClickListener.onBankClick(bankInfo);
                } else {
                    // Fallback when no listener is set; in any other context the tap does nothing.
                    if (v.getContext() instanceof FragmentLayoutActivity) {
                        FragmentLayoutActivity activity = (FragmentLayoutActivity) v.getContext();
                        FragmentFactory factory = new FragmentFactory();
                        factory.showCardDetail(activity, bankInfo.toString());
                    }
                }
            }
        });

        // With three banks, position 2 is last: it hides the middle divider and shows the footer
        // divider only when showFooter is true.
        if (position == getCount() - 1) {
            viewHolder.footerDivider.setVisibility(showFooter ? View.VISIBLE : View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.footerDivider.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views; it is stored as the row tag when the row is inflated.
     */
    public final class ViewHolder {
        public NetLoadImageView icon;
        public TextView nameText;
        public TextView discountText;
        public TextView tipText;
        public ImageView nextArrow;
        public View divider;
        public View footerDivider;
    }

    public interface OnBankClickListener {
        void onBankClick(BankCardListInfo bank);
    }
}
