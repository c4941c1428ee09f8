/*
 * Holds the amount breakdown of a quick-pay result produced after adding a card. It extends
 * QuickPayResult with a pay schema id and a nested Amount. Amount is a Parcelable, so it can
 * travel between Android components; it writes and reads its fields through a Parcel in one fixed
 * order, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.netease.epay.sdk.base_pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.payment.model.DeductionInfo;

import model.QuickPayResult;

public final class AddCardInfoPay extends QuickPayResult {
    public Amount amount;
    public String paySchemaId;

    public static final class PrecardInfo {
        public String deductionAmount;
    }

    public static class Amount implements Parcelable {
        public static final Creator<Amount> CREATOR = new Creator<Amount>() {
            public final Amount createFromParcel(Parcel parcel) {
                return new Amount(parcel);
            }

            public final Amount[] newArray(int i) {
                return new Amount[i];
            }
        };
        public String deductionAmount;
        public DeductionInfo deductionDetail;
        public boolean hasRandomPromotion;
        public String orderAmount;
        public PrecardInfo precardInfo;
        public String prepayAmount;
        public String randomPromotionDesc;
        public String payOrderAmount;

        public int describeContents() {
            return 0;
        }

        public Amount() {}

        /**
         * Only the four amount strings and the promotion flag are written. deductionDetail,
         * precardInfo and randomPromotionDesc are left out, so after a parcel round trip they come
         * back null.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.deductionAmount);
            parcel.writeString(this.orderAmount);
            parcel.writeString(this.payOrderAmount);
            parcel.writeString(this.prepayAmount);
            parcel.writeInt(this.hasRandomPromotion ? 1 : 0);
        }

        /**
         * Reads must follow the write order above exactly; reordering either side shifts each
         * string into the wrong field. The flag was written as 1 or 0, so it reads back true only
         * for 1.
         */
        public Amount(Parcel parcel) {
            this.deductionAmount = parcel.readString();
            this.orderAmount = parcel.readString();
            this.payOrderAmount = parcel.readString();
            this.prepayAmount = parcel.readString();
            this.hasRandomPromotion = parcel.readInt() == 1;
        }
    }
}
