// Stand-in for SenseTime SenseID's recognised bank card (not served): the fields the scan page reads.
package com.sensetime.senseid.sdk.ocr.bank;

import android.graphics.Rect;

public final class BankCardInfo {
    private final String cardNumber;
    private final String bankName;
    private final String bankId;
    private final String cardName;
    private final String cardType;
    private final Rect numberRect;

    public BankCardInfo(String cardNumber, String bankName, String bankId, String cardName, String cardType, Rect numberRect) {
        this.cardNumber = cardNumber;
        this.bankName = bankName;
        this.bankId = bankId;
        this.cardName = cardName;
        this.cardType = cardType;
        this.numberRect = numberRect;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public Rect getNumberRect() {
        return numberRect;
    }
}
