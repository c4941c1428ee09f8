/*
 * Wraps a long array in a Bundle under a fixed key so it can cross a Parcel; writeToParcel writes
 * the Bundle, and the Parcel constructor, called from CREATOR, reads it back for getData.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class LongArrayParcel implements Parcelable {

    private static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle = new Bundle();

    public LongArrayParcel(long[] data) {
        bundle.putLongArray(DATA_KEY, data);
    }

    @Nullable
    public long[] getData() {
        // Null if the constructor got null or the received Bundle lacks the key.
        return bundle.getLongArray(DATA_KEY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public LongArrayParcel(Parcel in) {
        // No class loader is passed since the Bundle holds only a primitive array.
        bundle = in.readBundle();
    }

    public static final Creator<LongArrayParcel> CREATOR = new Creator<LongArrayParcel>() {
        @Override
        public LongArrayParcel createFromParcel(Parcel in) {
            return new LongArrayParcel(in);
        }

        @Override
        public LongArrayParcel[] newArray(int size) {
            return new LongArrayParcel[size];
        }
    };
}
