/*
 * Carries an ArrayList of any Parcelable type by putting it in a Bundle under a fixed key; the
 * Bundle is written whole and, on receipt, read with this class's loader so the elements can be
 * rebuilt before getData returns them.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class TypedArrayListParcel<T extends Parcelable> implements Parcelable {

    private static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle = new Bundle();

    public TypedArrayListParcel(ArrayList<T> data) {
        bundle.putParcelableArrayList(DATA_KEY, data);
    }

    @Nullable
    public ArrayList<T> getData() {
        // Null when the key is absent or a null list was stored.
        return bundle.getParcelableArrayList(DATA_KEY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public TypedArrayListParcel(Parcel in) {
        // The loader is kept on the Bundle and used when its Parcelable contents are unparcelled,
        // which needs the element classes to be visible to that loader.
        bundle = in.readBundle(TypedArrayListParcel.class.getClassLoader());
    }

    public static final Creator<TypedArrayListParcel> CREATOR = new Creator<TypedArrayListParcel>() {
        @Override
        public TypedArrayListParcel createFromParcel(Parcel in) {
            return new TypedArrayListParcel(in);
        }

        @Override
        public TypedArrayListParcel[] newArray(int size) {
            return new TypedArrayListParcel[size];
        }
    };
}
