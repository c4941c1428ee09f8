/*
 * Sends one nullable Long through a Parcel as a presence byte, followed by the long itself only
 * when the value is present; the Parcel constructor reads the same layout in the same order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class LongParcel implements Parcelable {

    public final Long value;

    public LongParcel(Long value) {
        this.value = value;
    }

    /**
     * Unboxes without risk of a NullPointerException: a null value yields defaultLong, so
     * getData(-1) on a parcel built from null returns -1.
     */
    public long getData(long defaultLong) {
        return value != null ? value : defaultLong;
    }

    public Long getData() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null writes the single byte 0; 5L writes byte 1 and then the long 5.
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(value);
        }
    }

    public LongParcel(Parcel in) {
        // Must mirror writeToParcel exactly, reading the flag byte before the long, or every later
        // field in the Parcel is read out of step.
        if (in.readByte() == 0) {
            value = null;
        } else {
            value = in.readLong();
        }
    }

    public static final Creator<LongParcel> CREATOR = new Creator<LongParcel>() {
        @Override
        public LongParcel createFromParcel(Parcel in) {
            return new LongParcel(in);
        }

        @Override
        public LongParcel[] newArray(int size) {
            return new LongParcel[size];
        }
    };
}
