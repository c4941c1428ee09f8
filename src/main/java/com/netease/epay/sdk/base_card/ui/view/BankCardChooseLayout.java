/*
 * A vertical list of bank card rows built from BankCardListInfo, allowing one selection at a time.
 * showBankCards inflates one row for each card that has a card type, disables cards under
 * maintenance and picks an initial selection. updateSelection then pushes the selected card and
 * its agreements into the bank detail form reached through the listener, and highlights the
 * matching row. A row click replaces selectedCard and runs updateSelection again. Each row's tag
 * holds its card object, and the selected row is found by comparing references with those tags.
 */
package com.netease.epay.sdk.base_card.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bankinfo.BankCardInfo2;
import bankinfo.BankCardListInfo;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.view.AgreementTextView;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;

import bankcard2.BankFormQuery;

import java.util.ArrayList;
import java.util.List;

import listener.ItemSelectedListener;

import com.netease.epay.sdk.face.model.FaceConfig.AgreementInfo;

public class BankCardChooseLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Set by setOnItemSelectedListener. updateSelection casts it to ItemSelectedListener to reach
     * the detail fragment, so whatever is registered must be of that type.
     */
    public OnItemSelectedListener itemSelectedListener;
    /**
     * Null until showBankCards finds an available card. Rows are matched against it by object
     * identity, not by equality.
     */
    public BankCardInfo2 selectedCard;

    public BankCardChooseLayout(Context context) {
        this(context, null);
    }

    public BankCardChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardChooseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Rows are appended after any children already present. The initial selection may carry over
     * from an earlier call.
     */
    public void showBankCards(BankCardListInfo bankCardListInfo) {
        List<BankCardInfo2> bankCardList = bankCardListInfo.bankCardList;
        // For a null or empty list, the code logs an event and adds no rows. updateSelection is
        // not called, so the listener is never informed.
        if (bankCardList == null || bankCardList.isEmpty()) {
            EpayLog.logEvent("EP1503_P");
            return;
        }
        for (final BankCardInfo2 card : bankCardListInfo.bankCardList) {
            // Cards without a card type get no row, so they can never be selected or clicked.
            if (TextUtils.isEmpty(card.cardType)) {
                EpayLog.logEvent("EP1502_P");
                continue;
            }
            View v = View.inflate(getContext(), R.layout.epaysdk_item_bank_card_type, null);
            v.setClickable(true);
            v.setTag(card);
            v.setOnClickListener(this);
            ((TextView) v.findViewById(R.id.tv_item_bank_card_name)).setText(card.bankName);
            ((TextView) v.findViewById(R.id.tv_item_bank_card_type)).setText("debit".equals(card.cardType) ? "储蓄卡" : "信用卡");
            TextView couponInfoTv = v.findViewById(R.id.tv_item_bank_card_discount);
            // The discount line is shown only when a coupon exists and its amountDesc is
            // non-empty. Otherwise it is collapsed with GONE.
            if (card.couponInfo != null && !TextUtils.isEmpty(card.couponInfo.amountDesc)) {
                couponInfoTv.setVisibility(View.VISIBLE);
                couponInfoTv.setText(card.couponInfo.amountDesc);
            } else {
                couponInfoTv.setVisibility(View.GONE);
            }
            NetLoadImageView ivIcon = v.findViewById(R.id.iv_item_bank_card_icon);
            ivIcon.defaultImageRes = R.drawable.epaysdk_icon_bankdefault;
            String iconUrl = card.iconUrl;
            // A protocol-relative URL starting with "//" gets "https:" prepended. The result is
            // written back to the card, so later readers of iconUrl see the full form.
            if (iconUrl != null && iconUrl.startsWith("//")) {
                iconUrl = "https:" + card.iconUrl;
                card.iconUrl = iconUrl;
            }
            ivIcon.loadImage(iconUrl);
            // measure(0, 0) passes UNSPECIFIED in both directions, so the row's natural height
            // becomes its fixed height in the layout params.
            v.measure(0, 0);
            addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, v.getMeasuredHeight()));
            // Cards under maintenance are disabled and never selected. The first available card is
            // chosen, and any later available card with defaultSelect replaces it. Example: A
            // (maintain), B, C (defaultSelect), D (defaultSelect) gives B, then C, then D, so the
            // last defaultSelect card wins.
            if (card.maintain) {
                setItemUnavailable(v);
            } else if (selectedCard == null) {
                selectedCard = card;
            } else if (card.defaultSelect) {
                selectedCard = card;
            }
        }
        updateSelection();
    }

    /**
     * The row is greyed out, its check mark hidden and its tip shown. Disabling the view stops
     * Android from delivering its click, so onClick never sees a maintained card.
     */
    private void setItemUnavailable(View v) {
        ((TextView) v.findViewById(R.id.tv_item_bank_card_name)).setTextColor(getResources().getColor(R.color.epaysdk_low_primary));
        ((TextView) v.findViewById(R.id.tv_item_bank_card_type)).setTextColor(getResources().getColor(R.color.epaysdk_low_primary));
        v.findViewById(R.id.iv_item_bank_card_icon).setAlpha(0.5f);
        v.findViewById(R.id.iv_item_bank_card_choose).setVisibility(View.GONE);
        v.findViewById(R.id.tv_item_bank_card_tip).setVisibility(View.VISIBLE);
        v.setEnabled(false);
    }

    /**
     * With no selection it logs and returns before touching either the listener or the row
     * highlights.
     */
    public void updateSelection() {
        if (selectedCard == null) {
            EpayLog.logEvent("EP1504_P");
            return;
        }
        if (itemSelectedListener != null) {
            CardBankDetailFragment detailFragment = ((ItemSelectedListener) itemSelectedListener).detailFragment;
            BankFormQuery formQuery = detailFragment.presenter;
            formQuery.cardInfo = selectedCard;
            AgreementTextView agreementView = detailFragment.agreementText;
            ArrayList agreementList;
            // The bank's agreements are copied into a new list, so inserting the card's agreement
            // leaves bankInfo.agreementInfos unchanged.
            if (formQuery.bankInfo != null && formQuery.bankInfo.agreementInfos != null) {
                agreementList = new ArrayList<>(formQuery.bankInfo.agreementInfos);
            } else {
                agreementList = new ArrayList<>();
            }
            // The selected card's own agreement goes first
            if (formQuery.cardInfo != null) {
                AgreementInfo agreementInfo = formQuery.cardInfo.agreementInfo;
                if (agreementInfo != null) {
                    agreementList.add(0, agreementInfo);
                }
            }
            agreementView.setAgreementList(agreementList);
            // This event fires on every updateSelection that has a listener, including the initial
            // call from showBankCards, not only on user taps.
            detailFragment.trackEvent("cardTypeSelect", "cardType", "click", null);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View layout = child.findViewById(R.id.rl_item_bank_card);
            View choose = child.findViewById(R.id.iv_item_bank_card_choose);
            // Reference comparison with the tag set in showBankCards. Exactly one row matches,
            // unless the selection came from elsewhere.
            boolean selected = selectedCard == child.getTag();
            layout.setSelected(selected);
            choose.setSelected(selected);
        }
    }

    public BankCardInfo2 getSelectedCard() {
        return selectedCard;
    }

    @Override
    public void onClick(View v) {
        // Only enabled rows reach this point. The tag is the card object that was bound to the row
        // when it was inflated.
        selectedCard = (BankCardInfo2) v.getTag();
        updateSelection();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Has no methods. It only carries the listener object that updateSelection casts.
     */
    public interface OnItemSelectedListener {
    }
}
