/*
 * Data holder for the list of signed cards, kept in cardInfos.
 */
package app.sign;

import com.netease.epay.sdk.base.model.Card;

import java.util.ArrayList;

/**
 * 已签约列表
 *
 */
public final class SignCardList {
    public ArrayList<Card> cardInfos;
}
