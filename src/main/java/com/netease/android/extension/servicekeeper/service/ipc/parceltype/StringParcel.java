package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a single nullable string. writeString and readString keep null, so getData may return
 * null.
 */
public class StringParcel implements Parcelable {

    public final String value;

    public StringParcel(String value) {
        this.value = value;
    }

    public String getData() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public StringParcel(Parcel in) {
        // Reads the one string written by writeToParcel, which is all this type writes.
        value = in.readString();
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
}
