/*
 * Writes and reads a single byte, 0 unless value is changed, giving a Parcelable with no real
 * payload.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class NullParcel implements Parcelable {

    /**
     * Written as it is and restored by the Parcel constructor, so any byte set here round-trips.
     */
    public byte value = 0;

    public NullParcel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(value);
    }

    public NullParcel(Parcel in) {
        value = in.readByte();
    }

    /**
     * The Parcel runtime builds instances through this field, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<NullParcel> CREATOR = new Creator<NullParcel>() {
        @Override
        public NullParcel createFromParcel(Parcel in) {
            return new NullParcel(in);
        }

        @Override
        public NullParcel[] newArray(int size) {
            return new NullParcel[size];
        }
    };
}
