/*
 * Carries a nullable Float across a Parcel as a presence flag byte, followed by the float only
 * when present; writeToParcel and the Parcel constructor keep this order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatParcel implements Parcelable {

    public final Float data;

    public FloatParcel(Float data) {
        this.data = data;
    }

    public Float getData() {
        return data;
    }

    public float getData(float defaultValue) {
        // Unboxes only on the non-null branch, so a null value returns defaultValue without error.
        return data != null ? data : defaultValue;
    }

    public FloatParcel(Parcel in) {
        if (in.readByte() != 0) {
            data = in.readFloat();
        } else {
            data = null;
        }
    }

    public static final Creator<FloatParcel> CREATOR = new Creator<FloatParcel>() {
        @Override
        public FloatParcel createFromParcel(Parcel in) {
            return new FloatParcel(in);
        }

        @Override
        public FloatParcel[] newArray(int size) {
            return new FloatParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes just the flag 0; for example, 1.5f writes 1 and then 1.5f, which the Parcel
        // constructor reads back in that order.
        if (data == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(data);
        }
    }

}
