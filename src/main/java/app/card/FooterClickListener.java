/*
 * Click handler for a card list footer: it copies the panel's full card list into its adapter,
 * marks the adapter as expanded and refreshes it. It then removes the footer and, after a short
 * delay, smooth-scrolls the list by a distance that depends on the clicked position.
 */
package app.card;

import android.view.View;

import app.addcard.BankCardAdapter;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.card.ui.CardListPanel;

import java.util.List;

/**
 * 展开全部银行卡列表
 */
public final class FooterClickListener implements View.OnClickListener {
    public final CardListPanel cardView;
    public final int position;

    public FooterClickListener(CardListPanel cardView, int position) {
        this.cardView = cardView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BankCardAdapter adapter = cardView.adapter;
        List<Card> allCards = cardView.cards;
        // With a null or empty card list the adapter is left as it was, but the footer is still
        // removed and the scroll still runs.
        if (allCards != null && allCards.size() != 0) {
            // addAll appends, so any cards the adapter already holds stay ahead of the panel's
            // full list.
            adapter.cards.addAll(allCards);
            adapter.collapsed = false;
            adapter.notifyDataSetChanged();
        }
        cardView.listView.removeFooterView(cardView.footerView);
        cardView.listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll down by 51dp for each row past the sixth.
                int y = DensityUtil.dpToPx((position - 6) * 51, cardView.getContext());
                // Example: position 10 gives (10 - 6) * 51 = 204 dp, converted to pixels and
                // scrolled over 1500 ms; positions below 6 give a negative distance and scroll
                // upward.
                cardView.listView.smoothScrollBy(y, 1500);
            }
        }, 160);
    }
}
