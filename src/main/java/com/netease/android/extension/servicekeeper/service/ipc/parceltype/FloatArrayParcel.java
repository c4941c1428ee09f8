/*
 * Carries a possibly null float array across a Parcel by storing it in a Bundle under one fixed
 * key and writing that Bundle; reading a Parcel restores the Bundle, and getData pulls the array
 * from it.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class FloatArrayParcel implements Parcelable {

    static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle;

    public FloatArrayParcel(@Nullable float[] data) {
        bundle = new Bundle();
        bundle.putFloatArray(DATA_KEY, data);
    }

    @Nullable
    public float[] getData() {
        // Returns null when null was stored or when the key holds no float array.
        return bundle.getFloatArray(DATA_KEY);
    }

    public FloatArrayParcel(Parcel in) {
        // Must read exactly the one Bundle that writeToParcel wrote, so that any later fields in
        // the same Parcel stay aligned.
        bundle = in.readBundle();
    }

    public static final Creator<FloatArrayParcel> CREATOR = new Creator<FloatArrayParcel>() {
        @Override
        public FloatArrayParcel createFromParcel(Parcel in) {
            return new FloatArrayParcel(in);
        }

        @Override
        public FloatArrayParcel[] newArray(int size) {
            return new FloatArrayParcel[size];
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
