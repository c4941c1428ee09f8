/*
 * Moves a short array through a Parcel inside a Bundle keyed by a fixed name; the sender's Bundle
 * is written whole, and the receiver's CREATOR rebuilds it so getData can read the array.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ShortArrayParcel implements Parcelable {

    private static final String DATA_KEY = "DATA_KEY";

    /**
     * Replaced, not merged, by the Parcel constructor.
     */
    public Bundle bundle = new Bundle();

    public ShortArrayParcel(short[] data) {
        bundle.putShortArray(DATA_KEY, data);
    }

    @Nullable
    public short[] getData() {
        // Returns null when nothing, or null, was stored under the key.
        return bundle.getShortArray(DATA_KEY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public ShortArrayParcel(Parcel in) {
        // The Bundle holds only primitives, so no class loader is needed to read it.
        bundle = in.readBundle();
    }

    public static final Creator<ShortArrayParcel> CREATOR = new Creator<ShortArrayParcel>() {
        @Override
        public ShortArrayParcel createFromParcel(Parcel in) {
            return new ShortArrayParcel(in);
        }

        @Override
        public ShortArrayParcel[] newArray(int size) {
            return new ShortArrayParcel[size];
        }
    };
}
