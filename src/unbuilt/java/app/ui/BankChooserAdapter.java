/*
 * Adapter for a bank picker list. Each row shows a bank name and shows a check icon only on the
 * row whose position equals selectedIndex. Both bankList and selectedIndex are public and are set
 * from outside after construction. Until bankList is assigned, the adapter reports no rows.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.theme.LightDarkSupport;

import java.util.ArrayList;

import model.BankCardDraft;

public final class BankChooserAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public ArrayList<BankCardDraft> bankList = null;
    /**
     * Starts at -1, which matches no position, so no row shows the check icon until it is set.
     */
    public int selectedIndex = -1;

    public BankChooserAdapter(FragmentActivity activity) {
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        return bankList == null ? 0 : bankList.size();
    }

    @Override
    public final Object getItem(int position) {
        // A null list or a position at or beyond the size returns null instead of throwing.
        if (bankList != null && bankList.size() > position) {
            return bankList.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. The light or dark mode is
        // applied to it once, and its two child views are cached in a ViewHolder stored as the
        // row's tag. Recycled rows read that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.epaysdk_item_choose_bank, null);
            LightDarkSupport.setLightOrDarkMode(convertView.getContext(), convertView);
            holder = new ViewHolder();
            holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_item_cards_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BankCardDraft bankCard = bankList.get(position);
        holder.bankNameView.setText(bankCard.bankName);
        // Visibility is set in both branches because a recycled row may still show the icon from
        // the position it last displayed.
        if (position == selectedIndex) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final class ViewHolder {
        public TextView bankNameView;
        public ImageView checkedIcon;
    }
}
