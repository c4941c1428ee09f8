/*
 * Carries a possibly null char array across a Parcel by keeping it in a Bundle under one fixed key
 * and writing the Bundle whole; the Parcel constructor reads that Bundle back in the same single
 * step.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class CharArrayParcel implements Parcelable {

    static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle;

    public CharArrayParcel(@Nullable char[] data) {
        bundle = new Bundle();
        bundle.putCharArray(DATA_KEY, data);
    }

    @Nullable
    public char[] getData() {
        // Returns null if null was stored or if no char array sits under the key.
        return bundle.getCharArray(DATA_KEY);
    }

    public CharArrayParcel(Parcel in) {
        bundle = in.readBundle();
    }

    public static final Creator<CharArrayParcel> CREATOR = new Creator<CharArrayParcel>() {
        @Override
        public CharArrayParcel createFromParcel(Parcel in) {
            return new CharArrayParcel(in);
        }

        @Override
        public CharArrayParcel[] newArray(int size) {
            return new CharArrayParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bundle field as it stands, so anything else placed in the public bundle also
        // travels.
        dest.writeBundle(bundle);
    }

}
