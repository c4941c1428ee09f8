/*
 * Shows the signed cards passed in as arguments, one tappable row each, plus a row for adding a
 * new card. Every tap goes through goOn. goOn stores a chosen card on the registered "card"
 * controller, opens AddCardActivity flagged as forgot-password with a type and the SMS flag, and
 * then finishes the host activity. onCreate reads the arguments before onCreateView builds the
 * rows from them, so the card list must be in the arguments when the fragment is created.
 */
package com.netease.epay.sdk.card.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerRegistry;
import app.model.ConfigProvider;
import app.model.ItemConfig;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.R;

import java.util.ArrayList;

/**
 * ValidateCardActivity's page: the account's signed cards ("cards_list", absent when there are none) and a row for
 * another card. Either choice goes on to the add-card pages (AddCardActivity as the forgot-password flow opens them,
 * straight at the card number); a chosen signed card is kept on the "card" controller first.
 */
public class ValidateCardFragment extends FullSdkFragment {

    /**
     * Comes from the "cards_list" argument. It stays null when there are no arguments or no such
     * key, and then no card rows are built.
     */
    public ArrayList<Card> cards;
    /**
     * Forwarded unchanged to AddCardActivity. It is false when the arguments or the key are
     * missing.
     */
    public boolean isSmsVerified;
    public LinearLayout cardsLayout;
    public View addCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields keep their defaults: no cards and not SMS-verified.
        Bundle args = getArguments();
        if (args != null) {
            cards = args.getParcelableArrayList("cards_list");
            isSmsVerified = args.getBoolean("isSmsVerified", false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.epaysdk_frag_validate_card, null);
        FragmentActivity activity = getActivity();
        // The hint text is set only when the host implements ConfigProvider; otherwise the
        // layout's own text stays.
        if (activity instanceof ConfigProvider) {
            ItemConfig config = ((ConfigProvider) activity).getConfig();
            ((TextView) root.findViewById(R.id.tvValidateHint)).setText(config.hint);
        }
        cardsLayout = root.findViewById(R.id.llCards);
        if (cards != null) {
            // The loop variable is final so each click listener captures its own row's card.
            for (final Card card : cards) {
                // Inflated against cardsLayout without attaching, so the row gets that parent's
                // layout params; it is added explicitly further down.
                TextView row = (TextView) inflater.inflate(R.layout.epaysdk_item_validate_card, cardsLayout, false);
                row.setText(card.getTitle());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goOn(card);
                    }
                });
                cardsLayout.addView(row);
            }
        }
        // The add-card row passes null, which leaves any card the controller already holds
        // untouched.
        addCardView = root.findViewById(R.id.tvAddNewCard);
        addCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn(null);
            }
        });
        return root;
    }

    /** Opens the add-card pages for the chosen signed card (null: another card); this page is done. */
    public final void goOn(Card card) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so a late click does nothing.
        if (activity == null) {
            return;
        }
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRegistry.getController("card");
        // A missing "card" controller only skips storing the card; the add-card pages still open.
        if (controller != null && card != null) {
            controller.card = card;
        }
        // The type is the host config's count when the host provides a config, and the fixed 7
        // otherwise.
        int type = activity instanceof ConfigProvider ? ((ConfigProvider) activity).getConfig().count : 7;
        Intent intent = new Intent(activity, AddCardActivity.class);
        intent.putExtra("intent_AddCard_isforgetPwd", true);
        intent.putExtra("type", type);
        intent.putExtra("isSmsVerified", isSmsVerified);
        activity.startActivity(intent);
        // The host is finished right after the launch, so going back from the add-card pages does
        // not return to this list.
        activity.finish();
    }
}
