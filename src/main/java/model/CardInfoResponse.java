/*
 * The class is not final, so other answer types can extend it and inherit cardInfo.
 */
package model;

import com.netease.epay.sdk.base.model.Card;

/** An answer carrying the card it bound (QuickPayHelper reads its quick pay id and phone). */
public class CardInfoResponse {
    public Card cardInfo;
}
