/*
 * Sends a nullable Short as a single int, using a sentinel outside the short range to stand for
 * null, and restores the value in the Parcel constructor.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortParcel implements Parcelable {

    public final Short value;

    public ShortParcel(Short value) {
        this.value = value;
    }

    /**
     * Null gives defaultShort, so getData((short) 0) on a parcel built from null returns 0.
     */
    public short getData(short defaultShort) {
        return value != null ? value : defaultShort;
    }

    public Short getData() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer.MAX_VALUE marks a null value
        dest.writeInt(value != null ? value : Integer.MAX_VALUE);
    }

    /**
     * Any short widens to a value between -32768 and 32767, which never equals Integer.MAX_VALUE,
     * so only the sentinel maps back to null; for example, 7 reads back as (short) 7.
     */
    public ShortParcel(Parcel in) {
        int v = in.readInt();
        value = v != Integer.MAX_VALUE ? (short) v : null;
    }

    public static final Creator<ShortParcel> CREATOR = new Creator<ShortParcel>() {
        @Override
        public ShortParcel createFromParcel(Parcel in) {
            return new ShortParcel(in);
        }

        @Override
        public ShortParcel[] newArray(int size) {
            return new ShortParcel[size];
        }
    };
}
