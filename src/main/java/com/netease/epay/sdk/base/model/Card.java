/*
 * Keeps the server's card fields as strings and reads them through small checks (isUsable,
 * isBankSend, cardComplete) and CardBase's display getters. Parcelable lets a Card travel in a
 * Bundle. The static helpers work on the shared list DeviceInfo.quickPayCardList, which no code
 * here writes.
 */
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.model.CardBase;

/** A bound bank card of the user (a pay option of get_pay_method.htm). */
public class Card implements CardBase, Parcelable {
    /** The usable code the server gives a card that can pay now. */
    public static final String USEABLE = "USEABLE";

    /**
     * The only value the constructor needs, and the first one written to and read from the Parcel.
     */
    public String bankQuickPayId;
    public String bankId;
    public String bankName;
    /** "debit" or "credit". */
    public String cardType;
    public String cardNoTail;
    public String mobilePhone;
    /**
     * isUsable compares it with USEABLE exactly, case included.
     */
    public String useable;
    /** "true" when the bank sends the pay's SMS itself. */
    public String isBankSend;
    /** The amount from which the bank sends the SMS; empty when it always does. */
    public String isBankSendLimitAmount;
    public String iconUrl;
    public String desp;

    public Card(String bankQuickPayId) {
        this.bankQuickPayId = bankQuickPayId;
    }

    public String getBankQuickPayId() {
        return bankQuickPayId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /** Whether the card's bank, kind and tail are all known: a re-sign then goes on with it as it is (its number masked). */
    public boolean cardComplete() {
        // TextUtils.isEmpty treats null and "" alike, so any of the three missing makes this
        // false.
        return !TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNoTail);
    }

    public boolean isBankSend() {
        // Ignores case, so "TRUE" counts; null or any other value is false.
        return "true".equalsIgnoreCase(isBankSend);
    }

    @Override
    public boolean isUsable() {
        return USEABLE.equals(useable);
    }

    @Override
    public String getLabel() {
        return null;
    }

    /** The kind of a card type, as the card lists show it: a debit card or a credit card. */
    public static String getCardDesFromCardType(String cardType) {
        // Only the exact string "debit" gives the debit label; null or any other type, even
        // "DEBIT", gets the credit label.
        return "debit".equals(cardType) ? "储蓄卡" : "信用卡";
    }

    @Override
    public String getTitle() {
        // For example, bankName "X" and tail "1234" give "X(1234)". Without a tail the brackets
        // are left out, and with neither value the title is empty.
        return (bankName == null ? "" : bankName) + (cardNoTail == null ? "" : "(" + cardNoTail + ")");
    }

    @Override
    public String getDesp() {
        return desp;
    }

    @Override
    public int getIconDefaultRes() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    /** The pay-method line of a card, e.g. "Bank(1234)"; empty without a card. */
    public static String getBankCardDesp(Card card) {
        return card == null ? "" : card.getTitle();
    }

    /** Whether the account has bound cards (from the pay-method answer). */
    public static boolean hasCards() {
        // False when the list is null or empty, which makes it the check to run before
        // getSelectedCard.
        return devicedata.DeviceInfo.quickPayCardList != null && !devicedata.DeviceInfo.quickPayCardList.isEmpty();
    }

    public static Card getSelectedCard(int index) {
        // No check here: a null list, or an index outside 0 to size - 1, throws.
        return devicedata.DeviceInfo.quickPayCardList.get(index);
    }

    /** ValidateCardActivity hands the signed cards to its page in a Bundle. */
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR field for field, so a new field
        // needs a line in both.
        dest.writeString(bankQuickPayId);
        dest.writeString(bankId);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(cardNoTail);
        dest.writeString(mobilePhone);
        dest.writeString(useable);
        dest.writeString(isBankSend);
        dest.writeString(isBankSendLimitAmount);
        dest.writeString(iconUrl);
        dest.writeString(desp);
    }

    /**
     * Android finds the unparceling code by this field's name, so it must stay public static and
     * be called CREATOR.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            Card card = new Card(in.readString());
            card.bankId = in.readString();
            card.bankName = in.readString();
            card.cardType = in.readString();
            card.cardNoTail = in.readString();
            card.mobilePhone = in.readString();
            card.useable = in.readString();
            card.isBankSend = in.readString();
            card.isBankSendLimitAmount = in.readString();
            card.iconUrl = in.readString();
            card.desp = in.readString();
            return card;
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
