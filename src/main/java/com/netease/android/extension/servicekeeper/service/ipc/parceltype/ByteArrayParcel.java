/*
 * Carries a possibly null byte array across a Parcel by storing it in a Bundle under one fixed
 * key. writeToParcel writes the whole Bundle and the Parcel constructor reads one Bundle back, so
 * both sides must stay in step.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ByteArrayParcel implements Parcelable {

    static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle;

    public ByteArrayParcel(@Nullable byte[] data) {
        bundle = new Bundle();
        bundle.putByteArray(DATA_KEY, data);
    }

    @Nullable
    public byte[] getData() {
        // Returns null if null was stored or if the bundle holds no byte array under the key.
        return bundle.getByteArray(DATA_KEY);
    }

    public ByteArrayParcel(Parcel in) {
        bundle = in.readBundle();
    }

    public static final Creator<ByteArrayParcel> CREATOR = new Creator<ByteArrayParcel>() {
        @Override
        public ByteArrayParcel createFromParcel(Parcel in) {
            return new ByteArrayParcel(in);
        }

        @Override
        public ByteArrayParcel[] newArray(int size) {
            return new ByteArrayParcel[size];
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
