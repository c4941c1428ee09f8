/*
 * Carries a nullable Boolean across a Parcel as a single byte, so null, true and false arrive as
 * three distinct states; writeToParcel and the Parcel constructor must agree on this encoding.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanParcel implements Parcelable {

    public final Boolean data;

    public BooleanParcel(Boolean data) {
        this.data = data;
    }

    public Boolean getData() {
        return data;
    }

    public boolean getData(boolean defaultValue) {
        // Unboxes only when data is non-null; a null stored value yields defaultValue.
        return data != null ? data : defaultValue;
    }

    // 0 = null, 1 = true, 2 = false
    public BooleanParcel(Parcel in) {
        byte cache = in.readByte();
        // Any byte other than 0 or 1 decodes as false: for example, 2 gives cache == 1 as false,
        // which becomes Boolean.FALSE.
        data = cache == 0 ? null : cache == 1;
    }

    public static final Creator<BooleanParcel> CREATOR = new Creator<BooleanParcel>() {
        @Override
        public BooleanParcel createFromParcel(Parcel in) {
            return new BooleanParcel(in);
        }

        @Override
        public BooleanParcel[] newArray(int size) {
            return new BooleanParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(data == null ? 0 : data ? 1 : 2));
    }

}
