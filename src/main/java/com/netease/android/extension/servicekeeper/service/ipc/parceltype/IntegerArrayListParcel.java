/*
 * Carries an ArrayList of Integer across a Parcel by storing it under one fixed key in a Bundle
 * and writing that Bundle whole; the receiving side rebuilds the Bundle through CREATOR and reads
 * the list back with getData.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class IntegerArrayListParcel implements Parcelable {

    private static final String DATA_KEY = "DATA_KEY";

    /**
     * Holds the only copy of the data; both constructors set it, and writeToParcel sends it as it
     * is.
     */
    public Bundle bundle = new Bundle();

    public IntegerArrayListParcel(ArrayList<Integer> data) {
        bundle.putIntegerArrayList(DATA_KEY, data);
    }

    @Nullable
    public ArrayList<Integer> getData() {
        // Returns null when nothing was stored under the key, for example when the constructor was
        // given a null list.
        return bundle.getIntegerArrayList(DATA_KEY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public IntegerArrayListParcel(Parcel in) {
        // No class loader is passed because the Bundle holds only a list of Integer.
        bundle = in.readBundle();
    }

    public static final Creator<IntegerArrayListParcel> CREATOR = new Creator<IntegerArrayListParcel>() {
        @Override
        public IntegerArrayListParcel createFromParcel(Parcel in) {
            return new IntegerArrayListParcel(in);
        }

        @Override
        public IntegerArrayListParcel[] newArray(int size) {
            return new IntegerArrayListParcel[size];
        }
    };
}
