/*
 * Carries a possibly null int array across a Parcel inside a Bundle under one fixed key.
 * writeToParcel writes that Bundle, the Parcel constructor reads it back, and getData fetches the
 * array from it.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class IntArrayParcel implements Parcelable {

    static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle;

    public IntArrayParcel(@Nullable int[] data) {
        bundle = new Bundle();
        bundle.putIntArray(DATA_KEY, data);
    }

    @Nullable
    public int[] getData() {
        // Null comes back both for a stored null and when no int array is under the key.
        return bundle.getIntArray(DATA_KEY);
    }

    public IntArrayParcel(Parcel in) {
        bundle = in.readBundle();
    }

    public static final Creator<IntArrayParcel> CREATOR = new Creator<IntArrayParcel>() {
        @Override
        public IntArrayParcel createFromParcel(Parcel in) {
            return new IntArrayParcel(in);
        }

        @Override
        public IntArrayParcel[] newArray(int size) {
            return new IntArrayParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

}
