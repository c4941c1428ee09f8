/*
 * Holds six strings about a second payment attempt: the recommended switch method, failure reason,
 * guide message, bank style id, gate sign and quick pay id. It carries them across Android
 * components as a Parcelable. CREATOR rebuilds an instance through the Parcel constructor, which
 * reads the strings back in the order writeToParcel wrote them.
 */
package com.netease.epay.sdk.base_pay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecondPayInfo implements Parcelable {
    public static final Creator<SecondPayInfo> CREATOR = new Creator<SecondPayInfo>() {
        public final SecondPayInfo createFromParcel(Parcel parcel) {
            return new SecondPayInfo(parcel);
        }

        public final SecondPayInfo[] newArray(int i) {
            return new SecondPayInfo[i];
        }
    };
    /**
     * These four method strings are plain constants; nothing in this class compares
     * recommendSwitchPayMethod against them.
     */
    public static final String PAY_METHOD_NEWCARD = "newCard";
    public static final String PAY_METHOD_ORIGINCARD_BINDAGAIN = "originCardBindAgain";
    public static final String PAY_METHOD_SWITCH_BALANCE = "switchBalance";
    public static final String PAY_METHOD_SWITCH_OTHERCARD = "switchOtherCard";
    public String bankStyleId;
    public String failReason;
    public String quickPayId;
    public String recommendSwitchPayMethod;
    public String secondPayGuideMsg;
    public String supportGateSign;

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with the Parcel constructor. Adding a field means
     * writing it and reading it at the same position on both sides.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.recommendSwitchPayMethod);
        parcel.writeString(this.failReason);
        parcel.writeString(this.secondPayGuideMsg);
        parcel.writeString(this.bankStyleId);
        parcel.writeString(this.supportGateSign);
        parcel.writeString(this.quickPayId);
    }

    /**
     * This is the only constructor, so within this class instances come only from a Parcel through
     * CREATOR. Reading out of the write order would put, for example, the failure reason into
     * recommendSwitchPayMethod.
     */
    public SecondPayInfo(Parcel parcel) {
        this.recommendSwitchPayMethod = parcel.readString();
        this.failReason = parcel.readString();
        this.secondPayGuideMsg = parcel.readString();
        this.bankStyleId = parcel.readString();
        this.supportGateSign = parcel.readString();
        this.quickPayId = parcel.readString();
    }
}
