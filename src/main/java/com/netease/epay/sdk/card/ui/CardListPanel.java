/*
 * Hosts a single ListView, built in the constructor, that fills the panel's width and wraps its
 * content's height. The adapter, footer view and card list are public fields that this class never
 * sets, so whoever builds the panel must fill them.
 */
package com.netease.epay.sdk.card.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.netease.epay.sdk.base.model.Card;

import java.util.List;

import app.addcard.BankCardAdapter;

/**
 * A panel of bank cards: its list (adapter) shows the first of them, and its footer
 * (FooterClickListener) adds the rest (cards) and goes away.
 */
public class CardListPanel extends FrameLayout {
    public final ListView listView;
    public View footerView;
    public BankCardAdapter adapter;
    public List<Card> cards;

    public CardListPanel(Context context) {
        // Passes no attributes, so both constructors end up building the same list.
        this(context, null);
    }

    public CardListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
