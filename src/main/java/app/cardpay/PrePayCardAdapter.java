/*
 * Lists prepaid cards in a ListView. A single divider row is inserted before the first card whose
 * status is not "BIND". The constructor finds the divider position once. getCount, getItem and
 * getItemViewType then use it to move between row positions and card indexes, and getView draws
 * either the divider or a card row. Bound cards are enabled according to PrecardState.selected,
 * and every other card is shown disabled with its unavailable reason.
 */
package app.cardpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.payment.model.PrecardState;
import com.netease.epay.sdk.base.model.PrePayCard;
import com.netease.epay.sdk.pay.R;

import java.util.ArrayList;
import java.util.List;

public final class PrePayCardAdapter extends BaseAdapter {
    /**
     * Held as given and never copied; the divider position is worked out only once, so later
     * changes to the list are not reflected in it.
     */
    public final List<PrePayCard> cards;
    public final LayoutInflater inflater;
    // Position of the first card that is not bound; a divider row is shown there.
    public int dividerPosition = Integer.MAX_VALUE;

    public PrePayCardAdapter(FragmentActivity activity, List cards) {
        // A null list is treated as empty, which gives zero rows and no divider.
        if (cards == null) {
            cards = new ArrayList<>();
        }

        this.cards = cards;
        this.inflater = LayoutInflater.from(activity);

        // Example: with statuses [BIND, BIND, X, Y] the loop stops at index 2, so the divider is
        // row 2. If every card is bound, or the list is empty, the position stays at
        // Integer.MAX_VALUE and no divider is added.
        int index = 0;
        for (PrePayCard card : (List<PrePayCard>) cards) {
            if (!"BIND".equals(card.status)) {
                dividerPosition = index;
                break;
            }
            index++;
        }
    }

    @Override
    public int getCount() {
        // One extra row is counted only when a divider exists. The four-card example above gives 5
        // rows.
        return dividerPosition < Integer.MAX_VALUE
                ? 1 + cards.size()
                : cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows after the divider move back by one to reach the card index. In the example, row 3
        // maps to card 2 and row 4 to card 3, while rows 0 and 1 map directly.
        if (position > dividerPosition) {
            position--;
        }

        // A position beyond the list returns null, and getView then returns the row unfilled.
        return cards.size() > position ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView recycle divider and card rows separately, so a card
        // row's convertView always carries a ViewHolder tag for the cast below.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == dividerPosition ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The divider row has no data to bind, so a recycled view is returned unchanged.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.epaysdk_view_prepay_divide, null);
            }

            return convertView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.epaysdk_pay_item_prepay, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PrePayCard card = (PrePayCard) getItem(position);

        if (card == null) {
            return convertView;
        }

        holder.titleView.setText(card.denominationDesc);
        holder.moneyView.setText(card.balance);
        holder.deadlineView.setText(card.expireTime);

        // Enabled state is set on every bind because recycled rows may come from a card with a
        // different status.
        if ("BIND".equals(card.status)) {
            holder.rootView.setEnabled(PrecardState.selected);
            holder.descView.setText(card.precardDesc);
        } else {
            holder.descView.setText(card.unavailableReason);
            holder.rootView.setEnabled(false);
        }

        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    public final class ViewHolder {
        public final View rootView;
        public final TextView titleView;
        public final TextView moneyView;
        public final TextView deadlineView;
        public final TextView descView;

        public ViewHolder(View view) {
            this.titleView = view.findViewById(R.id.tvTitle);
            this.moneyView = view.findViewById(R.id.tvMoney);
            this.descView = view.findViewById(R.id.tvDesc);
            this.deadlineView = view.findViewById(R.id.tvDeadline);
            this.rootView = view.findViewById(R.id.rlCardRoot);
        }
    }
}
