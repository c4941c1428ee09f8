/*
 * Wraps a Parcelable array of type T in a Bundle under a fixed key and sends the Bundle whole; the
 * receiver reads it with this class's loader, and getData casts the stored array back to T[],
 * logging and returning null if a ClassCastException is thrown.
 */
package com.netease.android.extension.servicekeeper.service.ipc.parceltype;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import extension.log.ExtensionLog;

public class TypedArrayParcel<T extends Parcelable> implements Parcelable {

    private static final String DATA_KEY = "DATA_KEY";

    public Bundle bundle = new Bundle();

    public TypedArrayParcel(T[] data) {
        bundle.putParcelableArray(DATA_KEY, data);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public T[] getData() {
        try {
            // The cast is unchecked, so the element type is not verified here; a mismatch can
            // surface later, where the caller uses the array as T[].
            return (T[]) bundle.getParcelableArray(DATA_KEY);
        } catch (ClassCastException e) {
            ExtensionLog.logError("[TypedArrayParcel]getData error: ", e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public TypedArrayParcel(Parcel in) {
        // Passing this class's loader lets the Bundle rebuild its Parcelable elements when getData
        // first reads them.
        bundle = in.readBundle(TypedArrayParcel.class.getClassLoader());
    }

    public static final Creator<TypedArrayParcel> CREATOR = new Creator<TypedArrayParcel>() {
        @Override
        public TypedArrayParcel createFromParcel(Parcel in) {
            return new TypedArrayParcel(in);
        }

        @Override
        public TypedArrayParcel[] newArray(int size) {
            return new TypedArrayParcel[size];
        }
    };
}
