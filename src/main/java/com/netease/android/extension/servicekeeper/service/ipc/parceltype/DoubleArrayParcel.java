/*
 * Carries a possibly null double array across a Parcel inside a Bundle under one fixed key. The
 * array constructor fills the Bundle and getData reads it back, while writeToParcel and the Parcel
 * constructor move the Bundle as one unit in matching order.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class DoubleArrayParcel implements Parcelable {

    static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle;

    public DoubleArrayParcel(@Nullable double[] data) {
        bundle = new Bundle();
        bundle.putDoubleArray(DATA_KEY, data);
    }

    @Nullable
    public double[] getData() {
        // Yields null both for a stored null and when the bundle has no double array under the
        // key.
        return bundle.getDoubleArray(DATA_KEY);
    }

    public DoubleArrayParcel(Parcel in) {
        bundle = in.readBundle();
    }

    public static final Creator<DoubleArrayParcel> CREATOR = new Creator<DoubleArrayParcel>() {
        @Override
        public DoubleArrayParcel createFromParcel(Parcel in) {
            return new DoubleArrayParcel(in);
        }

        @Override
        public DoubleArrayParcel[] newArray(int size) {
            return new DoubleArrayParcel[size];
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
