/*
 * Round-trips one String, which may be null, through a Parcel with writeString and readString; the
 * protected Parcel constructor is reached through CREATOR.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A string carried in an IPCPack.
 */
public class StringParcel implements Parcelable {
    public final String value;

    public StringParcel(String value) {
        this.value = value;
    }

    /**
     * Protected, so callers build an instance from a String, while CREATOR or a subclass reads one
     * from a Parcel.
     */
    protected StringParcel(Parcel in) {
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<StringParcel> CREATOR = new Creator<StringParcel>() {
        @Override
        public StringParcel createFromParcel(Parcel in) {
            return new StringParcel(in);
        }

        @Override
        public StringParcel[] newArray(int size) {
            return new StringParcel[size];
        }
    };

    @Override
    public String toString() {
        // Prints the raw value, showing null for a null string.
        return "StringParcel{" + value + '}';
    }
}
