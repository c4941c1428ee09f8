/*
 * Adapts a list of cards for a list view. Each row shows a bank/type/tail label, a checked or
 * unchecked icon depending on selectedIndex, and a divider. Rows are recycled through a ViewHolder
 * kept in the view's tag. The divider on the last row depends on showLastDivider.
 */
package app.addcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.card.R;

import java.util.List;

public final class BankCardAdapter extends BaseAdapter {
    /**
     * This may be null; getCount then reports 0 and getItem returns null.
     */
    public final List<Card> cards;
    /**
     * Starts at 0, so the first card shows as chosen until a caller changes the index.
     */
    public int selectedIndex = 0;
    public final LayoutInflater inflater;
    public boolean showLastDivider;
    /** The list holds only its first cards until the panel's footer adds the rest (FooterClickListener). */
    public boolean collapsed;

    public BankCardAdapter(FragmentActivity activity, List<Card> cards, boolean showLastDivider) {
        this.cards = cards;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showLastDivider = showLastDivider;
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Any position outside 0..size-1 yields null instead of an exception.
        if (cards != null && cards.size() > position && position >= 0) {
            return cards.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when the list is reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = null;
        if (cards != null) {
            card = cards.get(position);
        }
        // A null entry returns the passed-in convertView untouched, without binding any holder.
        if (card == null) {
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.epaysdk_item_bank_card, null);
            // The light/dark mode is applied only when a row is first inflated; recycled rows keep
            // what they were given then.
            LightDarkSupport.setLightOrDarkMode(convertView.getContext(), convertView);
            holder.cardInfoText = (TextView) convertView.findViewById(R.id.tv_item_cards_card_info);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_item_cards_checked);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String cardInfo = getCardLabel(card);
        holder.cardInfoText.setText(cardInfo);

        // Both branches set an icon because a recycled row still shows whatever icon it had for
        // its previous position.
        if (selectedIndex == position) {
            // 选中
            holder.checkedIcon.setImageResource(R.drawable.epaysdk_icon_choose);
        } else {
            // 未选中
            holder.checkedIcon.setImageResource(R.drawable.epaysdk_icon_not_choose);
        }

        // 最后一项仅在showLastDivider为true时显示下方的横线
        if (position == getCount() - 1 && !showLastDivider) {
            // With 3 cards and showLastDivider false, only position 2 hides its divider. The else
            // branch restores dividers on recycled rows.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * For bankName "B" and cardNoTail "1234" this gives "B <type text> (尾号1234)", where the middle
     * part comes from Card.getCardDesFromCardType.
     */
    public static String getCardLabel(Card card) {
        return card.bankName + " " + Card.getCardDesFromCardType(card.cardType) + " (尾号" + card.cardNoTail + ")";
    }

    /**
     * This is stored as the row's tag on inflation and read back when the row is reused, which
     * saves repeated findViewById calls.
     */
    public final class ViewHolder {
        public TextView cardInfoText;
        public ImageView checkedIcon;
        public View divider;
    }
}
