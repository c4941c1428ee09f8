/*
 * Carries a possibly null boolean array across a Parcel by storing it in a Bundle under one fixed
 * key and writing that whole Bundle. The array constructor and getData share the bundle field.
 * writeToParcel and the Parcel constructor must stay symmetric, one Bundle out and one Bundle in.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class BooleanArrayParcel implements Parcelable {

    static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle;

    public BooleanArrayParcel(@Nullable boolean[] data) {
        bundle = new Bundle();
        bundle.putBooleanArray(DATA_KEY, data);
    }

    @Nullable
    public boolean[] getData() {
        // Returns null when null was stored or when the bundle holds no boolean array under the
        // key.
        return bundle.getBooleanArray(DATA_KEY);
    }

    public BooleanArrayParcel(Parcel in) {
        bundle = in.readBundle();
    }

    /**
     * Android finds this field by its exact name CREATOR when unmarshalling, so it must stay
     * public, static and final.
     */
    public static final Creator<BooleanArrayParcel> CREATOR = new Creator<BooleanArrayParcel>() {
        @Override
        public BooleanArrayParcel createFromParcel(Parcel in) {
            return new BooleanArrayParcel(in);
        }

        @Override
        public BooleanArrayParcel[] newArray(int size) {
            return new BooleanArrayParcel[size];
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
